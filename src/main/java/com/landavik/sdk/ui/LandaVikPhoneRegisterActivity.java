/*
 * Phone registration page. The first button requests a code for the typed phone, and the second
 * sends the phone and code to register and sign in. Each builds a TreeMap of form fields and
 * passes it, with a route constant, to methods of LandaVikGameSdkBaseActivity that run the
 * request. The page joins the shared list of SDK pages so it can be finished together with them.
 */
package com.landavik.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landavik.sdk.a.LandaVikApp;
import com.landavik.sdk.utils.LandaVikCacheActivity;
import com.landavik.sdk.utils.LandaVikMyToast;
import com.landavik.sdk.utils.LandaVikResourceUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 手机号注册: 获取验证码, 再用手机号和验证码注册并登录
 */
public class LandaVikPhoneRegisterActivity extends LandaVikGameSdkBaseActivity {

    private EditText et_phone;
    private EditText et_code;
    private Button bt_send_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreebDirection(this, isPortrait);
        setContentView(LandaVikResourceUtils.getLayoutId(this, "landavik_activity_phone_register"));
        // 登录成功后随其他SDK页面一起关闭
        LandaVikCacheActivity.addActivity(this);

        // Views are found by resource name rather than R constants; a name that does not exist
        // gives id 0, which matches no view.
        et_phone = findViewById(LandaVikResourceUtils.getId(this, "et_landavik_phone"));
        et_code = findViewById(LandaVikResourceUtils.getId(this, "et_landavik_code"));
        bt_send_code = findViewById(LandaVikResourceUtils.getId(this, "bt_landavik_send_code"));
        Button bt_register = findViewById(LandaVikResourceUtils.getId(this, "bt_landavik_register"));

        bt_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // A blank phone stops here with a toast and nothing reaches the server, which
                // emptyPhoneOrCodeSendsNothing checks.
                if (TextUtils.isEmpty(phone)) {
                    LandaVikMyToast.show(LandaVikPhoneRegisterActivity.this, "请输入手机号");
                    return;
                }
                Map<String, String> params = new TreeMap<>();
                params.put("phone", phone);
                // The send button goes along with the request, and the pages test expects it to
                // count down while disabled and to come back after about a minute.
                initData(params, LandaVikApp.URL_SEND_CODE_REGISTER, LandaVikApp.CODE_SEND_CODE_REGISTER, bt_send_code);
            }
        });

        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString().trim();
                // Only the code is checked here. The phone is read again at click time, so an edit
                // made after the code was sent changes what is submitted.
                if (TextUtils.isEmpty(code)) {
                    LandaVikMyToast.show(LandaVikPhoneRegisterActivity.this, "请输入验证码");
                    return;
                }
                Map<String, String> params = new TreeMap<>();
                params.put("phone", et_phone.getText().toString().trim());
                params.put("code", code);
                loginGame(params, LandaVikApp.URL_PHONE_CODE_REGISTER, LandaVikApp.CODE_PHONE_CODE_REGISTER);
            }
        });
    }
}
