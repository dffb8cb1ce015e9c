/*
 * Posts the ID number and name to the real-name URL and reports the server's answer to the
 * attached view. The device and account entry points share submit; the account variant also sends
 * the login token. Success and failure go to the matching device or account view method. The view
 * is read only after the response has been parsed, so a view that has detached in the meantime
 * gets nothing.
 */
package com.ss.union.game.sdk.core.realName.presenter;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

/**
 * Sends the name and ID number to the game server, for this device or for the logged-in account
 * (its token), and tells the page whether the holder is an adult.
 */
public class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> {

    public void deviceRealName(String idCard, String name) {
        submit(false, idCard, name);
    }

    public void accountRealName(String idCard, String name) {
        submit(true, idCard, name);
    }

    private void submit(final boolean account, String idCard, String name) {
        ACoreRequestPost request = CoreNetClient.post(CoreUrls.RealName.URL_REAL_NAME)
                .param("id_card", idCard).param("name", name);
        // Only the account check sends the token; a device check identifies nothing beyond the
        // form fields.
        if (account) {
            request.param("token", LGAccountDataUtil.getLoginToken());
        }
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                // A response with no "data" object counts as not adult rather than failing.
                JSONObject data = response.data.optJSONObject("data");
                boolean adult = data != null && data.optBoolean("is_adult");
                LGRealNameRewardInfo reward = LGRealNameRewardInfo.fromConfig();
                // mView can be null by the time the response arrives, for example after the page
                // closes; in that case the result is dropped.
                if (mView == null) {
                    return;
                }
                if (account) {
                    // Reaching onNetSuccess counts as a valid real-name result, so the first
                    // argument is always true.
                    mView.onAccountRealNameSuccess(true, adult, reward);
                } else {
                    mView.onDeviceRealNameSuccess(true, adult, reward);
                }
            }

            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                // A server code of 0 is read as "no server code" and becomes -1. The message falls
                // back to a local network-error string when the server sent none.
                int code = response.serverErrorCode != 0 ? response.serverErrorCode : -1;
                String msg = response.serverErrorMsg != null ? response.serverErrorMsg
                        : ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试");
                if (mView == null) {
                    return;
                }
                if (account) {
                    mView.onAccountRealNameFailure(code, msg);
                } else {
                    mView.onDeviceRealNameFailure(code, msg);
                }
            }
        });
    }
}
