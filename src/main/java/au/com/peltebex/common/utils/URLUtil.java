/*
 * Builds the web addresses the app opens for sign-on, payment setup, account settings, password
 * recovery, terms and help. It also asks the user to confirm before handing an address to an
 * external browser. Where a token is embedded, it and any post-action or goto target are
 * URL-encoded as UTF-8. If encoding throws, the method returns an empty string rather than a
 * partial address. getUrlLinkTag and getForgottenYourUserNameOrPasswordHtml wrap addresses in
 * coloured HTML anchors for text views, and openURL shows a leave-app dialog whose confirm button
 * fires an ACTION_VIEW intent.
 */
package au.com.peltebex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import au.com.peltebex.R;
import au.com.peltebex.common.dialog.CustomDialog;
import au.com.peltebex.common.dialog.CustomDialogs;

import java.net.URLEncoder;

public class URLUtil {

    public static String getAddNewPaymentMethodUrl(String ssoToken){
        // Starting empty means any exception while encoding yields "" instead of a half-built
        // address.
        String url = "";
        try {
            url = "https://signon.portal.example/login?cookieTfr="+URLEncoder.encode(ssoToken, "utf-8")+"&goto="+URLEncoder.encode("https://id.model.filmshop.example/account", "utf-8");
        }catch (Exception ex){
        }

        return url;
    }

    public static String getAddTelstraBillUrl(String ssoToken, String postAction, boolean accountHasTBillLinked){
        String url = "";
        try {
            // When a bill is already linked, the settings page is returned and the token and
            // postAction are neither used nor encoded.
            if (accountHasTBillLinked == true) {
                url = "https://www.filmshop.example/account/settings";
            } else {
                url = "https://www.filmshop.example/launch/tbill?cookieTfr=<"+URLEncoder.encode(ssoToken, "utf-8")+">&postAction=" + URLEncoder.encode(postAction, "utf-8");
            }
        }catch (Exception ex){
        }

        return url;
    }

    public static String getAddCreditCardUrl(String ssoToken, String postAction){
        String url = "";
        try {
            url = "https://www.filmshop.example/launch/cc?cookieTfr=<"+ URLEncoder.encode(ssoToken, "utf-8")+">&postAction="+URLEncoder.encode(postAction, "utf-8");
        }catch (Exception ex){
        }

        return url;
    }

    public static String getAddPaymentMethodUrl(boolean shouldViewAccountPage) {
        return shouldViewAccountPage ? "https://www.filmshop.example/account/settings" : "https://www.filmshop.example/launch/tbill";
    }

    /**
     * Both arguments are ignored; the same settings address is returned every time.
     */
    public static String getManageAccountAndPwdUrl(String ssoToken, String postAction){
        return "https://www.filmshop.example/account/settings";
    }


    /**
     * The browser opens only when the user confirms, using this context to start the activity. The
     * dialog is shown before it is returned, so callers get a handle they can dismiss.
     */
    public static CustomDialog openURL(final Context ctx, final String url){
        CustomDialog dlg = CustomDialogs.createConfirmLeaveAppDialog(ctx,R.string.you_will_leave_this_app_and_open_browser, 0);
        dlg.setOnConfirmButtonClickListener(new CustomDialog.OnConfirmButtonClickListener() {
            @Override
            public void onConfirm(CustomDialog dialog) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ctx.startActivity(browserIntent);
            }
        });
        dlg.show();
        return dlg;
    }

    public static String getForgotPasswordUrl() {
        return "https://myacct.telco.example/forgottenPassword";
    }

    public static String getForgotUserNameUrl() {
        return "https://myacct.telco.example/forgottenUsername";
    }

    public static String getTermsAndConditionsUrl() {return "http://cms.filmshop.example/global/terms/";}

    public static String getHelpAndSupportPage() {return "http://cms.filmshop.example/global/faq/mobile/html/";}

    /**
     * Both values are concatenated verbatim into the markup; for example ("help", "u") gives a
     * blue anchor with href 'u' and text help.
     */
    public static String getUrlLinkTag(String text, String url) {
        return "<font color='#58a2e6'><a href='" + url + "'>" + text + "</a></font>";
    }

    public static String getForgottenYourUserNameOrPasswordHtml() {
        return "<font color='#a5a5a5'>Forgotten your </font>" + getUrlLinkTag("username", getForgotUserNameUrl())
                + "<font color='#a5a5a5'> or </font><font color='#58a2e6'>" + getUrlLinkTag("password", getForgotPasswordUrl());
    }

    public static String getCreateAccountUrl(Context ctx) {
        return "https://www.filmshop.example/register?postAction=" + ctx.getString(R.string.app_scheme) + "://" + ctx.getString(R.string.app_host);
    }
}
