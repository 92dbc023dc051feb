/*
 * Plain data holder for a bid configuration result, with public mutable fields.
 */
package unnamed;

import java.util.List;

/**
 * 竞价配置结果
 */
public class AdResponse {

    public String bidData;

    public String ecpm;

    public String errorCode;

    public String errorMessage;

    public List<String> reportUrls;
}
