package unnamed;

/**
 * 广告请求闸门：请求前询问，返回 0 放行，否则为拦截原因码
 */
public interface AdRequestGate {

    /** 是否放行请求，0 放行，否则为拦截原因码 */
    int checkAllowed(String adPosition, String scene, String adSource, boolean isPreload, boolean isForceCache);

    /** 记下一次请求 */
    void recordRequest(String adPosition, String scene, String adSource);

    /** 记下一次请求的结果 */
    void recordResult(String adPosition, String scene, String adSource, int reqType, String extra);
}
