package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * A game's Activity: it starts the SDK when it is created, as a game does, and shows the result.
 */
public class GameActivity extends Activity {
    /** The init result once the SDK has answered, null before. */
    String initResult;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setText("Starting the SDK...");
        setContentView(status);

        LGSDKCore.init(getApplication(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String oldUid, String newUid, String sid, String ga) {
                show("onInitSuccess(oldUid=" + oldUid + ", newUid=" + newUid + ", sid=" + sid
                        + ", ga=" + ga + ")");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                show("onInitFailed(code=" + code + ", msg=" + msg + ")");
            }
        });
    }

    private void show(String result) {
        initResult = result;
        status.setText("SDK init: " + result);
    }
}
