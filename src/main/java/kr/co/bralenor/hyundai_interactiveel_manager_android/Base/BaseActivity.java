/*
 * Supplies shared setup and helpers for the app's activities. onCreate fixes portrait orientation,
 * can lay content under a transparent status bar, caches the application and PrefManager, inflates
 * the subclass layout and binds views, and only then calls initActivity. It also offers activity
 * and fragment navigation, toasts, a single-button alert dialog, and Volley-based HTTP calls.
 * These calls log each request, can show a progress dialog and route each outcome to an
 * ApiResponseListener callback. All requests made from one activity share the same progress dialog
 * field.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Application.AppApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.LogHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Listener.ApiResponseListener;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Volley.VolleyRequestHelper;

import org.json.JSONException;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Cast from getApplication in onCreate, so it is set before initActivity and usable by
     * subclasses from then on.
     */
    public AppApplication application;
    public PrefManager prefManager;
    /**
     * Non-null only while a dialog opened by showProgress is showing; closeProgress resets it to
     * null.
     */
    public ProgressDialog progressDialog;

    @LayoutRes
    protected abstract int getLayoutResId();
    protected abstract void initActivity(Bundle savedInstanceState);

    /**
     * Subclasses return true to draw their layout behind a transparent status bar; the default
     * keeps the normal window.
     */
    protected boolean getIsLayoutNoLimits() { return false; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from forcing portrait is swallowed, so it never stops the activity from
        // being created.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        if (getIsLayoutNoLimits() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
            // keeping layout insets steady when system bars change.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // These must be set before initActivity, which subclasses use to read preferences and call
        // the application.
        application = (AppApplication) getApplication();
        prefManager = PrefManager.getInstance(getApplicationContext());

        setContentView(getLayoutResId());
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Called last, so the subclass sees bound views and the cached application and
        // preferences.
        initActivity(savedInstanceState);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void addFragment(int frameId, Fragment fragment) {
        // add places the fragment on top of what the container already holds, while replace
        // removes that first; neither is added to the back stack, so back does not undo them.
        getSupportFragmentManager().beginTransaction().add(frameId, fragment).commit();
    }
    public void replaceFragment(int frameId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(frameId, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public void showToastShort(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A null listener gets an OK button that only dismisses; with setCancelable(false), back and
     * outside taps cannot close it, so OK is the only way out.
     */
    public void showAlertDialogDefault(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);

        if (listener == null) {
            builder.setPositiveButton(R.string.common_text_ok, (dialog, which) -> dialog.dismiss());
        } else {
            builder.setPositiveButton(R.string.common_text_ok, listener);
        }

        builder.setCancelable(false);
        builder.show();
    }

    private void runHttpRequest(int method, String url, boolean isAuth, String body, boolean isProgress, ApiResponseListener listener) {
        // The log is built up across the request and its callbacks, which append the outcome to
        // this same StringBuilder before printing it.
        StringBuilder log = new StringBuilder();
        {
            log.append("Run Http Request");
            log.append("\n");
            log.append("Method : ");
            log.append(VolleyRequestHelper.getMethodString(method));
            log.append("\n");
            log.append("Url : ");
            log.append(url);
            log.append("\n");
            log.append("Authorization : ");
            // the token itself is never written to the log
            log.append(isAuth ? "Used" : "Not Used");
            log.append("\n");
            log.append("Body : ");
            log.append(body);
            log.append("\n");
            log.append("Is Progress : ");
            log.append(isProgress);
            log.append("\n");
        }

        if (isProgress) showProgress();

        // The authorization value from preferences is attached only when isAuth is true; otherwise
        // null is passed for it.
        VolleyRequestHelper requestHelper = new VolleyRequestHelper.Builder(this, url)
                .method(method)
                .authorization(isAuth ? prefManager.getAuthorization() : null)
                .body(body)
                .responseListener(new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public void onEnded() {
                        // Closes the progress dialog whether or not this request opened it;
                        // closeProgress does nothing when no dialog is showing.
                        closeProgress();
                    }

                    @Override
                    public void onSuccess(String response) {
                        log.append("Result : Success");
                        log.append("\n");
                        log.append("Response : ");
                        log.append(response);
                        log.append("\n");
                        LogHelper.showLogMessage(log.toString());

                        // A JSONException thrown by the listener while handling the response
                        // becomes a dismiss-only error dialog instead of a crash.
                        try {
                            listener.onSuccess(response);
                        } catch (JSONException e) {
                            showAlertDialogDefault(
                                    getString(R.string.common_text_server_error1) + "\n" + getString(R.string.common_text_try_again),
                                    null
                            );
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        log.append("Result : Failure");
                        log.append("\n");
                        log.append("Volley Error : ");
                        log.append(error);
                        log.append("\n");

                        // This branch shows a toast and calls onNoConnectionError without printing
                        // the log.
                        if (error instanceof NoConnectionError) {
                            showToastLong(R.string.common_text_check_network_status);
                            listener.onNoConnectionError();
                        } else if (error.networkResponse == null) {
                            // e.g. timeouts carry no response
                            LogHelper.showLogMessage(log.toString());
                        } else {
                            // From here the status code picks the callback; a code that matches
                            // none of the three checks below is only logged.
                            int statusCode = error.networkResponse.statusCode;
                            log.append("Status Code : ");
                            log.append(statusCode);
                            log.append(" ");

                            // The checks run in order and the first match wins, so the two exact
                            // codes are tested before the catch-all range of server errors.
                            if (statusCode == Const.HTTP_STATUS_CODE_REQ_DATA_ERROR) {
                                log.append("(Request Data Error)");
                                // The raw response bytes are decoded as UTF-8 and handed to the
                                // listener as text; a JSONException thrown by the listener is only
                                // printed.
                                String errorMessage = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                try {
                                    listener.onReqDataError(errorMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (statusCode == Const.HTTP_STATUS_CODE_AUTH_TOKEN_ERROR) {
                                log.append("(Auth Token Error)");
                                listener.onAuthTokenError();
                            } else if (statusCode >= Const.HTTP_STATUS_CODE_SERVER_ERROR) {
                                log.append("(Server Error)");
                                // onServerError runs only after the user taps OK on the dialog,
                                // not when the error arrives.
                                showAlertDialogDefault(
                                        getString(R.string.common_text_server_error2) + "\n" + getString(R.string.common_text_try_again),
                                        (dialog, which) -> listener.onServerError()
                                );
                            }

                            log.append("\n");
                            LogHelper.showLogMessage(log.toString());
                        }
                    }
                })
                .build();

        requestHelper.request();
    }

    /**
     * Each public wrapper fixes the HTTP method; GET passes a null body, and the others forward
     * the caller's body.
     */
    public void runHttpRequestGet(String url, boolean isAuth, boolean isProgress, ApiResponseListener listener) {
        runHttpRequest(Request.Method.GET, url, isAuth, null, isProgress, listener);
    }

    public void runHttpRequestPost(String url, boolean isAuth, String body, boolean isProgress, ApiResponseListener listener) {
        runHttpRequest(Request.Method.POST, url, isAuth, body, isProgress, listener);
    }

    public void runHttpRequestDelete(String url, boolean isAuth, String body, boolean isProgress, ApiResponseListener listener) {
        runHttpRequest(Request.Method.DELETE, url, isAuth, body, isProgress, listener);
    }

    public void runHttpRequestPatch(String url, boolean isAuth, String body, boolean isProgress, ApiResponseListener listener) {
        runHttpRequest(Request.Method.PATCH, url, isAuth, body, isProgress, listener);
    }

    public void showProgress() {
        // The null check means a second call while a dialog is showing reuses that dialog rather
        // than stacking a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared on dismiss, also after back cancelled the dialog, so the next
     * showProgress creates a new dialog.
     */
    public void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
