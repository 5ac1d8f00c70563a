/*
 * Entry screen for links. It reads the intent's data URI, treats the authority as a JSON object,
 * and opens FPMainActivity when the "act" field is "homepage". It shows no UI, and the finally
 * block finishes it in every case.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FPUriDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchUri();
    }

    private void dispatchUri() {
        try {
            String uri = getIntent().getDataString();
            if (!TextUtils.isEmpty(uri)) {
                //ex:scheme://{"act":"homepage"}
                Uri parsed = Uri.parse(uri);
                String content = parsed.getAuthority();
                try {
                    JSONObject json = new JSONObject(content);
                    // getString throws JSONException when "act" is missing, so such links are only
                    // logged. Any other "act" value is ignored.
                    String act = json.getString("act");
                    if (act.equals("homepage")) {
                        openHomepage();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any exception outside JSON parsing is logged here as well, and the screen still
            // finishes.
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    private void openHomepage() {
        Intent intent = new Intent(this, FPMainActivity.class);
        startActivity(intent);
    }
}
