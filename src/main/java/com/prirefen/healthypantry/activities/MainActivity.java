/*
 * Home screen where a product is entered by typed text or by scanning, plus the first-run login
 * and agreement flow and a promotion banner. onResume checks the "firstrun" shared preference, and
 * while it is true it opens a non-cancelable login dialog. That dialog's button posts the
 * credentials on a background task and, on success, shows the agreement. Pressing Agree there
 * clears firstrun and offers an intro video. The firstTime flag lets promotions load once per
 * activity instance and is carried across recreation through saved instance state. Typed or
 * scanned codes go to ScanActivity as the scanID extra, with scans coming back through
 * onActivityResult.
 */
package com.prirefen.healthypantry.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.FinishListener;
import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Promotion;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends CustomActivity implements View.OnClickListener{
       
    private EditText scanFormEditText;
    private ImageView scanFormSubmitButton;
    /**
     * Tapping this area launches the barcode scanner instead of using the typed text.
     */
    private LinearLayout scanAreaArrowsLL;   
    private Context context;
    /**
     * Hidden until a promotion marked sticky arrives; it then shows that promotion's image and
     * opens it on tap.
     */
    private LinearLayout promotionStickyLL;    
    /**
     * "Y" while the promotions fetch is still due. onResume runs the fetch and flips the flag to
     * "N", and the value is saved and restored with instance state so a recreated activity does
     * not fetch again.
     */
    String firstTime = "Y";
    /**
     * Agreement text shown on first run. When it is empty, onResume fetches the text through
     * getAgreementUsingAPI and stores the answer back here.
     */
    private String agreement = "Thank you for choosing Healthy Pantry! The Healthy Pantry service is solely for informational purposes and was designed to help shoppers decode food labels on products found in most grocery stores. It is not intended to replace medical advice or to be a substitute for a physician. Always consult with a medical or health-care professional before starting any new nutrition, weight loss, or exercise program, or if you have questions about your health in general. The content is offered with the understanding that the publisher is not engaged in the practice of medicine or any other health-care profession and does not enter into a health-care practitioner/patient relationship with its subscribers. Healthy Pantry does not advise or recommend to its users treatment or action with regard to matters relating to their health or well being other than suggesting that users consult appropriate medical professionals in such matters. No action should be taken based solely on the content of this service. The content and opinions provided in the Veltora are believed to be accurate and sound at the time of using the app, based on the best judgment available to the Veltora publisher. However, subscribers who rely on information from this service to replace the advice of a medical professional, or who fail to consult with medical professionals, assume all risks of such conduct. The publisher shall not be liable or responsible for any loss, injury, or damage allegedly arising from any information obtained from the Veltora. or from the Veltora website. The Veltora Agents and her sleuthing staff are not medical doctors; they are Nutrio Agents in the Science of Healthy Food Choices (NASHFC) a title we created to describe the work we do. Our mission is to stay informed on all the latest health and nutrition news and trends as they relate to brands found in most grocery stores. We created the Healthy Pantry App in an effort to pass this information along to consumers. As you may know, manufacturers are constantly changing their ingredients as well as their product packaging, including their labels, without notice to you or to us. We will always do our utmost to keep up with these changes, but inevitably, a manufacturer will change a product, a change that we may not catch before you do. This means YOU, as a discriminating consumer, have the primary responsibility for thoroughly checking out the brands you buy to ensure that they meet your high standards. This shouldnt be a problem as long as you are armed with a little Healthy Pantry App know-how! Terms and Conditions of Use of Healthy Pantry App and Veltora Website This Healthy Pantry and website is provided by Veltora, Inc., conditional on your acceptance of the terms and conditions of use set forth below. By visiting using Veltora or using Veltora website, including without limitation to access, use, and/or download messages, information, data, text, software or images, or other content from this App and Veltora website, or to send messages, information, data, text, software or images, or other content to the Veltora and Veltora website, you agree on your own behalf, and on behalf of any entity on whose behalf you may act, to accept and abide by the Terms and Conditions for each use of and each visit to Healthy Pantry App and Veltora website. If you do not agree to abide by these Terms and Conditions, you should not use Veltora and Veltora website. The contents of the Veltora, website is protected from copying or distribution under National and International copyright laws and treaties throughout the world. Veltora has the right, in its sole discretion, to add to, remove, modify or otherwise change any part of the Terms and Conditions, in whole or in part, at any time. Changes will be effective when notice of such change is shown with in Healthy Pantry App or posted at Veltora website. Please check the Terms and Conditions frequently for any changes. If any term, condition or any change thereto is not acceptable to you, you should discontinue your use of Healthy Pantry App and Veltora website immediately. Your continued use of this App after any such changes are posted will constitute acceptance of those changes.";
    /**
     * Checked by onResume right after the login dialog opens. The dialog's own handlers track the
     * result in their own successLogin flag.
     */
    boolean loginSuccess =false;    
    private Dialog loginDialog;   // the login dialog while it is up, so a resume doesn't stack another
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    
            setContentView(R.layout.main);
        
            initiate(this);
                            
            scanFormEditText = (EditText) findViewById(R.id.scanFormEditText);
            scanFormSubmitButton = (ImageView) findViewById(R.id.scanFormSubmitButton);
            // The submit button and the arrows area both send clicks to this activity's onClick,
            // which tells them apart by view id.
            scanFormSubmitButton.setOnClickListener(this);
            scanAreaArrowsLL = (LinearLayout) findViewById(R.id.scanAreaArrowsLL);
            scanAreaArrowsLL.setOnClickListener(this);
    
            promotionStickyLL = (LinearLayout)findViewById(R.id.promotionStickyLL);
    }
    
    @Override
    protected void onResume() {
            super.onResume();
            
            // firstrun defaults to true, so it reads true until the agreement's Agree button
            // writes false. Until then, every resume tries to open the login dialog.
            SharedPreferences settings = getSharedPreferences("NEXTNUTRIO_APP_PREFERENCES", Context.MODE_PRIVATE);
            if(settings.getBoolean("firstrun", true)){
                // Returns as soon as the dialog is shown, or at once if one is already up. The
                // login outcome is handled later by the dialog's button, so the check below sees
                // loginSuccess as it stood before.
                loginMessageDialog();
                if(loginSuccess){
                    
                    // With the built-in text non-empty, the agreement shows straight away; the API
                    // fetch runs only when the text is empty.
                    if(agreement.equals("")){
                            new getAgreementUsingAPI(this).execute();
                    }
                    else{
                            showAgreementDialog(agreement);
                    }
                    }else{firstTime = "Y";}
            }
            
            // The constant comes first so that a null firstTime counts as not due instead of
            // throwing.
            if("Y".equals(firstTime)){
                new getPromotionsUsingAPI(this).execute();
                firstTime = "N";
            }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            
            // keep firstTime across recreation of the activity
            outState.putString("firstTime", firstTime);
    }
    
    @SuppressWarnings("static-access")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            
            // restore firstTime saved in onSaveInstanceState
            firstTime = savedInstanceState.getString("firstTime");
    }
    
    /**
     * Not cancelable, so the user has to pick one of the two buttons.
     */
    public void showAgreementDialog(String agreement){
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(agreement)
                   .setCancelable(false)
                   .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                
                                SharedPreferences settings = getSharedPreferences(
                                        "NEXTNUTRIO_APP_PREFERENCES", Context.MODE_PRIVATE);
                                // commit writes synchronously. Once firstrun is false, onResume no
                                // longer opens the login dialog on later resumes.
                                settings.edit().putBoolean("firstrun", false).commit();
                                displayVideoScreen();
                        }
                   })
                   .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                // Disagree sends the user to the home screen and closes this
                                // activity. firstrun stays true, so login and the agreement come
                                // back on the next visit.
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_MAIN);
                                i.addCategory(Intent.CATEGORY_HOME);
                                startActivity(i);
                                finish();
                        }
                   });
            AlertDialog alert = builder.create();
            alert.show();               
    }
    
    /**
     * Offers the intro video after agreement. Yes hands the link to whatever app handles a VIEW
     * intent for it, and Maybe Later only closes the dialog.
     */
    private void displayVideoScreen(){
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                    builder2.setMessage("Do you want to watch our intro video?")
                           .setCancelable(false)
                           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://vimeo.com/55816672")));
                                }
                           })
                           .setNegativeButton("Maybe Later", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                           });
                    AlertDialog alert = builder2.create();
                    alert.show();
    }               
                    
    /**
     * Builds and shows the non-cancelable member login dialog, then returns at once; the
     * credential check runs later in a background task started from the login button.
     */
    public void loginMessageDialog()
    {
        // Prevents a second dialog when onResume runs again while one is up, for example after
        // returning from the help link.
        if (loginDialog != null && loginDialog.isShowing()) return;
        // One builder serves every result message below. Each use sets the message, button and
        // cancel listener again before show, so an earlier result's text is replaced.
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final Dialog myDialog = new Dialog(this);   // creates a Dialog
        loginDialog = myDialog;
        
        myDialog.setContentView( R.layout.member );   // sets the content of it
        myDialog.setTitle("Member Login");  // sets the title
        
        myDialog.setCancelable(false);    // doesn't allow it to be cancelled.
        
        
        // gets ahold of the submitbutton in the member xml file 
        //so we can set up an event to handle it.
        Button login = (Button)myDialog.findViewById( R.id.memberSubmitButton );
        
        login.setOnClickListener(new View.OnClickListener() {
            
            // Set by onPostExecute before its final check, which decides whether the dialog closes
            // or shows the retry text.
            boolean successLogin=false;
            private ProgressDialog pd;
            String encoded_username, encoded_password;
            
            public void onClick(View v) {
                
                // gets ahold of the textview that is located in member.xml
                // so we can use it.
                TextView loginFailedTextView = (TextView)myDialog.findViewById(R.id.textViewLoginFailed);
                
                
                //gets a hold of the EditText control in the member.xml
                EditText usernameEditText = (EditText)myDialog.findViewById(R.id.userNameEditText);
                
                // and now we can get its properties
                String username=usernameEditText.getText().toString();  
                // Only the username is logged here; the password is never written to the log in
                // this class.
                Log.d("###","username="+username);
                
                //gets a hold of the EditText control in the member.xml
                EditText passwordEditText=(EditText)myDialog.findViewById(R.id.passwordEditText); 
                
                //and now its properties
                String password=passwordEditText.getText().toString();
                
                
                // checks whether the username or the password is empty
                if( username.length()<1  || password.length()<1 ) 
                {
                    successLogin=false;   
                    loginFailedTextView.setText("Please enter username and password.");                 
                    // Returns without any network call, leaving the dialog open with the hint.
                    return;
                }
                else{
                    // Every branch of onPostExecute sets the title back to Member Login.
                    myDialog.setTitle("Validating...");  // change the title to validating
                
                    encoded_username = "";
                    encoded_password = "";
                    // URL-encoding keeps characters such as & or = from breaking the form body; a
                    // password a&b=c is sent as a%26b%3Dc. UTF-8 is a standard Java charset, so
                    // the catch does not run in practice.
                    try {
                        encoded_username = URLEncoder.encode(username,"utf-8");
                        encoded_password = URLEncoder.encode(password,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    
                    // url that will validate the username / password
                    // we will receive back a success or failure which will be used later.
                    String url="https://login.membersite.example/api_ma/mms/login.json";
                    // Form body for the POST. The same encoded values are passed on to
                    // storeLoginLocal after a successful login.
                    String body="username="+encoded_username+"&password="+encoded_password;
                    // The logged line carries the username only and leaves out the password part
                    // of the body.
                    Log.d("###", "url="+url+"?username="+encoded_username);
                    
                    // the request runs in the background, its answer is handled back on the UI thread
                    new AsyncTask<Void, Void, String>() {
                      // Returns null when the request itself fails, the response text when it is
                      // read, and an empty string if reading the response fails partway through.
                      protected String doInBackground(Void... params) {
                    // setup the http connection and post it
                    InputStream is = null;
                    String result = "";
                    try{
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost httppost = new HttpPost(url);         
                        StringEntity form = new StringEntity(body);
                        form.setContentType("application/x-www-form-urlencoded");
                        httppost.setEntity(form);
                        HttpResponse response = httpclient.execute(httppost);                  
                        HttpEntity entity = response.getEntity();
                        is = entity.getContent();
                    }catch(Exception e){
                          Log.e("log_tag", "Error in http connection "+e.toString());
                          return null;   // no answer: the credentials were not checked
                    }
                    //convert response
                    
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8)) {
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                                sb.append(line + "\n");
                                Log.d("log_tag", "reading line " + line.toString());
                        }
                        is.close();
        
                        // On a read error this line is skipped and result stays empty, which
                        // onPostExecute treats as a rejected login.
                        result=sb.toString();
                    }catch(Exception e){
                        Log.e("log_tag", "Error converting result "+e.toString());
                    }
                    return result;
                      }

                      protected void onPostExecute(String result) {
                    // Clears any earlier failure text before the new outcome is shown.
                    loginFailedTextView.setText("");
                    // null means no answer came back. No message dialog is shown, and the final
                    // branch below puts the retry text in the login dialog.
                    if (result == null) {
                            successLogin=false;
                            myDialog.setTitle("Member Login");
                    }
                    else if (result.length() == 0 || result.contains("error")){
                            
                            successLogin=false; // on false
                            myDialog.setTitle("Member Login");

                            builder.setMessage("Invalid user name or password.\nPlease try again. If you have forgotten your login information, follow the links below to retrieve your information.\nYou may be locked after three unsuccessful attempts.");
                            builder.setPositiveButton(R.string.button_ok, null);
                                    builder.setOnCancelListener(null);
                                    builder.show();
                        
                              }else{ 
                                    // Any other non-empty reply counts as a successful login.
                                    successLogin=true; // on success
                                    myDialog.setTitle("Member Login");

                                    builder.setMessage("You are now on the way to a healthier you. \nLet's get started!");
                                    builder.setPositiveButton(R.string.button_ok, null);
                                    builder.setOnCancelListener(null);
                                    builder.show();
                                    
                                    // The member record uses the encoded username as both email
                                    // and unique id, with the profile fields left empty.
                                    String email = encoded_username; 
                                    String birthdate = "";
                                    String height="";
                                    String weight="";
                                    String gender="";
                                    String uniqueid=encoded_username;
                                    // The post goes out from its own background task because
                                    // network calls can't run on the UI thread; nothing waits for
                                    // its result.
                                    new AsyncTask<Void, Void, Void>() {
                                        protected Void doInBackground(Void... params) {
                                    storeLoginLocal(email,  encoded_username, encoded_password, birthdate, height, weight, gender,  uniqueid);
                                            return null;
                                        }
                                    }.execute();
                              }
                // Runs for every outcome, after the branch above has set successLogin.
                if(successLogin)    // on success something should of happened
                {
                    
                    myDialog.dismiss();
                    // The agreement follows login only on first run. The fallback text covers an
                    // empty agreement field, so the fetch task is not used on this path.
                    SharedPreferences settings = getSharedPreferences("NEXTNUTRIO_APP_PREFERENCES", Context.MODE_PRIVATE);
                    if(settings.getBoolean("firstrun", true)){
                        
                        if(agreement.equals("")){
                                agreement="this is a agreement...";      
                        }
                        showAgreementDialog(agreement);
                    }                                    
                    // Marks promotions as done for this instance, so onResume will not start that
                    // fetch.
                    if("Y".equals(firstTime)){
                        firstTime="N";
                    }                                        
                }
                else 
                {
                    //otherwise something failed on login try again.
                    loginFailedTextView.setText("Failed to Login- Try again.");
                        
                }
                      }
                    }.execute();
                }
            }
        });
        
        // handle when the login help is clicked.
        TextView loginHelp = (TextView)myDialog.findViewById(R.id.textViewLoginHelp);
        loginHelp.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                    // Opens the account recovery page in a browser, with the login dialog still up
                    // underneath.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://account.membersite.example/myaccount/index.jsp#forgotPassword?returnUrl=")));        
            }
        });
        
        // handle when the textViewNot a member? is cliciked
        TextView nonMember = (TextView)myDialog.findViewById(R.id.textViewNotMember);
        nonMember.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View v) {
                            // Opens the store page of a separate non-member app.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.prirefen.healthypantrynonmember")));
                    }
                });

        
        // hide the locked-out notice
        TextView lockedOutTextView = (TextView)myDialog.findViewById(R.id.textViewLockedOut);
        lockedOutTextView.setVisibility(View.GONE);
        
        // show the dialog
        myDialog.show();

        
    }
    
    /**
     * Shows a message whose OK button and cancel both go to a zxing FinishListener bound to this
     * activity.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }
   
    /**
     * Posts the member record as a form; the caller runs this on a background thread. Values go
     * into the body as given, so they must already be URL-encoded, as the login handler's are.
     */
    private void storeLoginLocal(String email, String username, String password,String birthdate, String height, String weight, String gender, String uniqueid){
        String url =  "https://www.memberstore.example/members/addUpdateMember_v2.aspx";
        String body = "email=" + email + "&username=" + username + "&password=" + password + "&birthdate=" + birthdate + "&height=" + height + "&weight=" + weight + "&gender=" + gender + "&uniqueid=" + uniqueid   ;
        // Logs the URL and the body only up to the password field. The body always contains
        // "&password=", so indexOf never returns -1 here.
        Log.d("###", "url="+url+"?"+body.substring(0, body.indexOf("&password=")));
        try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            StringEntity form = new StringEntity(body);
            form.setContentType("application/x-www-form-urlencoded");
            httppost.setEntity(form);
            HttpResponse response = httpclient.execute(httppost);                  
            HttpEntity entity = response.getEntity();
            // The reply is not read, and its stream is closed straight away. Failures are only
            // logged, so the login result does not depend on this post.
            entity.getContent().close();
        }catch(Exception e){
              Log.e("log_tag", "Error in http connection "+e.toString());
        }
    }

    /**
     * Maps null to an empty string and anything else to its toString.
     */
    private static String nullToEmpty(Object o) {
            return o == null ? "" : o.toString();
    }
    
    /**
     * Walks every promotion. Each one whose sticky flag is "Y" sets the banner and is reported as
     * viewed, so with several sticky promotions the banner ends up showing the last one while all
     * of them are reported.
     */
    private void displaySticky(ArrayList<Promotion> result){
            
            for(int i = 0; i< result.size(); i++){
                    Log.d("###", "getISSticky="+ result.get(i).getIsSticky());
                    if(result.get(i).getIsSticky().equals("Y")){
                            
                            promotionStickyLL
                            .setBackgroundDrawable(new BitmapDrawable(result.get(i).getStickyImage()));
                            promotionStickyLL.setVisibility(View.VISIBLE);
                            // The id is stored on the view, so the click handler reads it back
                            // from the tag instead of from the loop index.
                            promotionStickyLL.setTag(result.get(i).getID());
                            promotionStickyLL.setOnClickListener(new View.OnClickListener() {
                                    
                                    public void onClick(View v) {
                                            
                                            Intent i = new Intent(MainActivity.this, 
                                                            PromotionsActivity.class);
                                            i.putExtra("couponID", v.getTag().toString());
                                            startActivity(i);
                                            
                                    }
                            });
                            
                            // Sends one viewed report per sticky promotion, each on its own
                            // background task.
                            new setCouponViewedUsingAPI(this, result.get(i).getID()).execute();
                    }
            }
    }

    /**
     * Fetches the agreement text behind a progress dialog, then shows it. onResume uses this only
     * when the agreement field is empty.
     */
    private class getAgreementUsingAPI extends AsyncTask<Void, Void, String>{
            
            private Context context;
            private ProgressDialog dialog;
            
            public getAgreementUsingAPI(Context context){
                    this.context = context; 
            }
            
            protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(this.context, "", "Loading. Please wait...", true);
            }
            
            @Override
            protected String doInBackground(Void... params) {
                    NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
                    return parser.parseAgreement();
            }
            
            @Override
            protected void onPostExecute(String result){
                    super.onPostExecute(result);
                    
                    this.dialog.dismiss();
                    
                    // Stored so that later first-run paths reuse the fetched text.
                    agreement = result;
                    showAgreementDialog(result);
            }
    }
    
    /**
     * Loads promotions behind a progress dialog; a null list leaves the banner hidden.
     */
    private class getPromotionsUsingAPI extends AsyncTask<Void, Void, ArrayList<Promotion>>{
            
            private Context context;
            private ProgressDialog dialog;
            
            public getPromotionsUsingAPI(Context context){
                    this.context = context;
            }
            
            protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(this.context, "", "Loading. Please wait...", true);
            }
            
            @Override
            protected ArrayList<Promotion> doInBackground(Void... params) {
                    NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
                    return parser.parsePromotions(this.context);
            }

            @Override
            protected void onPostExecute(ArrayList<Promotion> result){
                    super.onPostExecute(result);
                    
                    this.dialog.dismiss();
                    
                    if (result != null) displaySticky(result);
            }
    }
    
    /**
     * Reports one coupon as viewed in the background; its outcome is not used.
     */
    private class setCouponViewedUsingAPI extends AsyncTask<Void, Void, Void>{
            
            private String couponID;
            private Context context;
            
            public setCouponViewedUsingAPI(Context context, String couponID){
                    
                    this.context = context;
                    
                    this.couponID = couponID;
            }
            
            @Override
            protected Void doInBackground(Void... params) {
                    NextnutrioXMLParser parser = new NextnutrioXMLParser(this.context);
                    parser.viewCoupon(this.couponID);
                    return null;
            }

    }
        
    /**
     * Handles the submit button and the scan area by view id.
     */
    public void onClick(View v) {
            
            switch(v.getId()){
            case R.id.scanFormSubmitButton:
                    
                    // Spaces become %20 before the text is sent as scanID, so "peanut butter" goes
                    // as "peanut%20butter". An empty field only shows a toast.
                    if(!scanFormEditText.getText().toString().equals("")){
                            Intent intent = new Intent(this, ScanActivity.class);
                            intent.putExtra("scanID", scanFormEditText.getText().toString().replaceAll(" ", "%20"));
                            startActivity(intent);
                    }
                    else{
                            showToast("Please enter barcode number or product name");
                    }
                    
                    break;
            case R.id.scanAreaArrowsLL:
                    // Asks the zxing scanner app for a product barcode. The answer returns to
                    // onActivityResult under request code 250.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
                    startActivityForResult(intent, 250);
            }

            // Every click, handled above or not, is also passed to CustomActivity's onClick.
            super.onClick(v);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // 250 matches the request code used when the scanner is launched from onClick; a
            // cancelled scan does nothing here.
            if (requestCode == 250) {
                    if (resultCode == RESULT_OK) {
                            String contents = intent.getStringExtra("SCAN_RESULT");
                            // The scanned code goes into the text field first, then is read back
                            // and sent just as a typed entry would be.
                            scanFormEditText.setText(contents);
                            
                            intent = new Intent(this, ScanActivity.class);
                            intent.putExtra("scanID", scanFormEditText.getText().toString().replaceAll(" ", "%20"));
                            startActivity(intent);

                            }
            }
            
            
            
            // Runs after every activity result: if this activity was started by a VIEW intent, two
            // query parameters are read from its data URI.
            Intent i = getIntent();

            String action = i.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = i.getData();
                uri.getQueryParameter("keyOne");
                uri.getQueryParameter("keyTwo");
            }
    }
}
