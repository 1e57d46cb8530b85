/*
 * Shows the privacy policy screen and makes the links in its body and link text views respond to
 * taps.
 */
package topup.applock.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        TextView txtprivpolbody=(TextView) findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes link spans in this text open on tap instead of acting as plain
        // text.
        txtprivpolbody.setMovementMethod(LinkMovementMethod.getInstance());

        TextView txtprivpollink=(TextView) findViewById(R.id.txtPrivacyPolicyLink);
        txtprivpollink.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
