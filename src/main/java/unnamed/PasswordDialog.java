/*
 * Dialog for setting a four-character PIN in two matching fields, with a button that shows or
 * hides the text. Both fields start with the current MainActivity.pinPassword, or a fixed default
 * when it is empty. OkClickListener accepts the PIN only when both entries have length 4 and are
 * equal. It then updates MainActivity.pinPassword, stores the PIN under the PIN preference key,
 * sets pinConfirmed and dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import topup.applock.lockscreen.MainActivity;
import topup.applock.lockscreen.R;

public class PasswordDialog extends Dialog {
    Context context;
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Static and reset to false in onCreate, so after the dialog closes it tells whether the PIN
     * was accepted or the dialog was left without OK.
     */
    public static boolean pinConfirmed;

    EditText passwordField, confirmField;
    ImageView visibilityButton;

    Typeface typeface;

    boolean passwordVisible;

    TextView enterPasswordLabel, reenterLabel, okLabel;
    RelativeLayout okButton;

    public PasswordDialog(Context context, Typeface typeface) {
        super(context);
        this.context = context;

        // Static and reassigned on every construction, so the instances share one preferences
        // handle.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        this.typeface = typeface;
    }

    boolean dismissPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        passwordVisible = false;
        pinConfirmed = false;

        passwordField = (EditText) findViewById(R.id.password_edit_1);
        passwordField.setTypeface(typeface);
        // Asks for the soft keyboard to be shown when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (MainActivity.pinPassword.equals("")) {
            passwordField.setText("0000");
        } else {
            passwordField.setText(MainActivity.pinPassword);
        }


        confirmField = (EditText) findViewById(R.id.password_edit_2);
        confirmField.setTypeface(typeface);

        if (MainActivity.pinPassword.equals("")) {
            confirmField.setText("0000");
        } else {
            confirmField.setText(MainActivity.pinPassword);
        }

        enterPasswordLabel = (TextView) findViewById(R.id.dialog_enter_password_text);
        enterPasswordLabel.setTypeface(typeface);

        reenterLabel = (TextView) findViewById(R.id.dialog_reenter_password_text);
        reenterLabel.setTypeface(typeface);

        okLabel = (TextView) findViewById(R.id.dialog_password_ok_text);
        okLabel.setTypeface(typeface);

        okButton = (RelativeLayout) findViewById(R.id.dialog_password_ok_btn);
        okButton.setOnClickListener(new OkClickListener());

        visibilityButton = (ImageView) findViewById(R.id.password_visibility_btn);
        visibilityButton.setOnClickListener(new VisibilityToggleListener());
    }

    /**
     * A null transformation shows the text as typed, and PasswordTransformationMethod masks it
     * again. The button icon is switched to match.
     */
    void setPasswordVisible(boolean visible) {
        if (visible) {
            passwordField.setTransformationMethod(null);
            confirmField.setTransformationMethod(null);
            visibilityButton.setImageResource(R.drawable.btn_no_see);
            passwordField.invalidate();
            confirmField.invalidate();
            // After the switch, the whole text of the focused field is selected. If neither field
            // has focus, the first field takes focus and is selected.
            if (passwordField.hasFocus()) {
                passwordField.setSelection(0, passwordField.getText().length());
            } else if (confirmField.hasFocus()) {
                confirmField.setSelection(0, confirmField.getText().length());
            } else {
                passwordField.requestFocus();
                passwordField.setSelection(0, passwordField.getText().length());
            }

        } else {
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            confirmField.setTransformationMethod(new PasswordTransformationMethod());
            visibilityButton.setImageResource(R.drawable.btn_see);
            passwordField.invalidate();
            confirmField.invalidate();
            if (passwordField.hasFocus()) {
                passwordField.setSelection(0, passwordField.getText().length());
            } else if (confirmField.hasFocus()) {
                confirmField.setSelection(0, confirmField.getText().length());
            } else {
                passwordField.requestFocus();
                passwordField.setSelection(0, passwordField.getText().length());
            }
        }
    }

    class VisibilityToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Flips the flag and applies it; the flag starts false in onCreate even though the
            // fields are masked or shown according to the layout until the first toggle.
            if (passwordVisible) {
                passwordVisible = false;
            } else {
                passwordVisible = true;
            }
            setPasswordVisible(passwordVisible);
        }
    }

    class OkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the length in characters is checked here, so whether non-digits can be typed
            // depends on the field's input settings.
            if (passwordField.getText().toString().length() == 4 && confirmField.getText().toString().length() == 4) {
                if (passwordField.getText().toString().equals(confirmField.getText().toString())) {
                    // The static value is updated before the preference is written, so code
                    // reading MainActivity.pinPassword sees the new PIN even before commit
                    // returns.
                    MainActivity.pinPassword = passwordField.getText().toString();
                    editor.putString(context.getString(R.string.PIN_PREF_KEY), passwordField.getText().toString());

                    // commit writes synchronously, so the stored PIN is saved before the dialog is
                    // dismissed.
                    editor.commit();

                    pinConfirmed = true;

                    dismiss();
                } else {
                    Toast.makeText(context, R.string.pass_no_match, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.enter_4_digit_pass, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
