/*
 * Plain data holder for a bid configuration request, holding a type and a URL list.
 */
package unnamed;

import java.util.List;

/**
 * 竞价配置请求
 */
public class AdRequest {

    public String type;

    public List<String> urls;
}
