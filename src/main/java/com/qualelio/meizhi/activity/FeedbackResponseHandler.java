/*
 * Reads the server reply to a feedback submission. onSuccess parses the JSON and treats a
 * "success" value of 1 as accepted, showing the feedback_finish dialog whose OK button closes the
 * screen via FeedbackFinishClickListener. Any other value, or a JSON parse error, shows the same
 * failure toast.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedbackResponseHandler extends AsyncResponseHandler {
    final FeedbackActivity activity;

    FeedbackResponseHandler(FeedbackActivity feedbackActivity) {
    	super();
        activity = feedbackActivity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // 解析JSON字符串
            JSONObject json = new JSONObject(response);
            String resultStr = json.getString("success");
            // The field is read as a string and converted to an int, e.g. a reply {"success":"1"}
            // yields 1 and takes the success branch.
            int result = Integer.parseInt(resultStr);

            // 提交成功，弹出框提示
            if (result == 1) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.feedback_finish);

                Button btOk = (Button) window.findViewById(R.id.bt_ok);
                btOk.setOnClickListener(new FeedbackFinishClickListener(this, alertDialog));

            } else {
                Toast.makeText(activity, "提交失败,请您重新填写反馈内容！", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A missing "success" key also ends up here, since getString throws JSONException for
            // an absent name.
            Toast.makeText(activity, "提交失败,请您重新填写反馈内容！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
