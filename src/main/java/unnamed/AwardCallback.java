/*
 * Callback for an award submission, receiving user info on success or a message on failure.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * 奖励任务提交结果回调
 */
public interface AwardCallback {

    void onSuccess(UserInfoBean userInfo);

    void onFail(String msg);
}
