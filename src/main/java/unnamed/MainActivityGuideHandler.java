package unnamed;

/**
 * 宿主首页的引导：与游戏页同样铺一层引导
 */
public class MainActivityGuideHandler extends GameGuideHandler {
}
