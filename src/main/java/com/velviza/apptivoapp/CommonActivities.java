/*
 * Hosts a create-screen fragment for a call log, follow-up, note or event tied to a contact,
 * customer or lead, and handles document upload and download for the fragments it shows. onCreate
 * turns the launching intent's extras into an argument Bundle and adds the matching fragment, and
 * switchFragment stacks further fragments on top of it. Camera or file-chooser results come back
 * through onActivityResult and are sent as Base64 by uploadDocument, and the server reply reaches
 * onHttpResponse. Downloads are queued with DownloadManager, and a one-shot broadcast receiver
 * opens the finished file, waiting through OpenFile while a progress overlay is showing.
 */
package com.velviza.apptivoapp;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velviza.activities.callLog.CallLogCreate;
import com.velviza.activities.event.EventCreate;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.SavedInstanceFragment;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.LayoutGeneration;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivities extends AppCompatActivity implements OnHttpResponse, OnAlertResponse{

    /**
     * Built in onCreate, so methods that use it (the camera branch of onActivityResult) rely on
     * onCreate having run.
     */
    AppCommonUtil commonUtil;
    private static final int REQUEST_CODE_FILE_CHOOSER = 10;
    private static final int REQUEST_CODE_CAPTURE = 12;
    /**
     * Set by captureMethod or by the file-chooser result, and read later in onHttpResponse to
     * place the uploaded document's view, so they must survive the round trip to the other
     * activity.
     */
    String rowId, uploadTagName;
    Context context;
    /**
     * Left as "" unless captureMethod sets it; only "Capture Image" makes uploadDocument send the
     * object ids from dataBundle, and any other value sends the email object id.
     */
    String isFromTag = "";
    Bundle dataBundle = null;
    private DefaultConstants defaultConstants;
    private String associationType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity);
        // The resource value picks the lock: 0 forces landscape, 1 forces portrait, and any other
        // value leaves the orientation unlocked.
        int currentOrientation = getResources().getInteger(R.integer.orientation);
        if(currentOrientation == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if(currentOrientation == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        defaultConstants =  DefaultConstants.getDefaultConstantsInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        context = CommonActivities.this;
        commonUtil = new AppCommonUtil(context);
        commonUtil.checkSession(context);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Every extra read below is required: a missing "objectId" or "objectRefId" makes equals
        // or Long.parseLong throw and the activity fails to start.
        Bundle bundle = getIntent().getExtras();
        String activityName = bundle.getString("activities");
        String objectId = bundle.getString("objectId");
        String objectRefId = bundle.getString("objectRefId");
        String objectRefName = bundle.getString("objectRefName");
        String isFrom = bundle.getString("isFrom");
        String activityType = bundle.getString("activityType");
        String callDuration = bundle.getString("callDuration");
        String callTime = bundle.getString("callTime");
        String callType = bundle.getString("callType");
        // Only these three object ids map to an association type; any other id leaves
        // associationType null in the fragment arguments.
        if(objectId.equals(AppConstants.OBJECT_CONTACTS.toString())){
           associationType = "contacts";
        } else if(objectId.equals(AppConstants.OBJECT_CUSTOMERS.toString())){
            associationType = "customers";
        } else if(objectId.equals(AppConstants.OBJECT_LEADS.toString())){
            associationType = "leads";
        }
        Bundle data = new Bundle();
        // The ids reach the fragments as longs, so the string extras must be decimal numbers, for
        // example "12345".
        data.putLong("objectId",Long.parseLong(objectId));
        data.putLong("objectRefId", Long.parseLong(objectRefId));
        data.putString("objectRefName", objectRefName);
        data.putString("associationType", associationType);
        data.putString("isFrom", isFrom);
        data.putString("callDuration", callDuration);
        data.putString("activityType", activityType);
        data.putString("callTime", callTime);
        data.putString("callType", callType);
        switchActivityAlert(activityName, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The create fragment added in onCreate is the first back-stack entry, so with only it
        // left the activity finishes instead of popping to an empty container.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    /**
     * This method is used to switch between the Activities Create in right side container
     * @param activityType
     * @param data
     */
    private void switchActivityAlert(String activityType,Bundle data) {
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String[] splitInitialName = activityType.split("_");
        if("CallLog".equals(splitInitialName[0])) {
            fragment = new CallLogCreate();
        } else if("FollowUp".equals(splitInitialName[0])) {
            fragment = new FollowupCreate();
        } else if("Note".equals(splitInitialName[0])) {
            fragment = new NoteCreate();
        } else {
            fragment = new EventCreate();
        }
        data.putString("actionType",splitInitialName[1]);
        fragment.setArguments(data);
        transaction.add(R.id.fl_right_container,fragment,activityType).addToBackStack(activityType);
        transaction.commit();
    }

    /**
     * Used to change the Action Bar Title and Sub Title
     * @param title - To set the action bar lets say object Name.
     * @param subTitle - To set the action bar lets say RefId.
     */
    public void updateActionBarDetails(String title, String subTitle) {
        // Does nothing when the toolbar has not been set as the support action bar.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * This method is used to show the fragments we open by adding them to the container layout,
     * hiding the one on top of the back stack.
     * @param fragment
     * @param fragmentName
     */
    public void switchFragment(Fragment fragment, String fragmentName) {
        FragmentTransaction transaction;
        if (getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
            // stackCount is -1 when the back stack is empty, in which case nothing is hidden.
            int stackCount = getSupportFragmentManager().getBackStackEntryCount() - 1;
            transaction = getSupportFragmentManager().beginTransaction();
            if(stackCount >= 0) {
                String stackName = getSupportFragmentManager().getBackStackEntryAt(stackCount).getName();
                transaction.hide(getSupportFragmentManager().findFragmentByTag(stackName));
            }
            transaction.add(R.id.fl_right_container, fragment, fragmentName).addToBackStack(fragmentName);
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppAnalyticsUtil is called without an import, so it is resolved from this same package.
        AppAnalyticsUtil.activityResumed();
        AppCommonUtil appCommonUtil = new AppCommonUtil(this);
        appCommonUtil.checkSession(this);
        // Clears call details on the shared DefaultConstants instance each time the screen returns
        // to the foreground, so stale call data is not reused.
        defaultConstants.setCallType("");
        defaultConstants.setPhoneNumber("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppAnalyticsUtil.activityPaused();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file chooser returns the chosen path together with rowId and tagName, which replace
        // any values captureMethod stored earlier.
        if (data != null && resultCode == RESULT_OK && REQUEST_CODE_FILE_CHOOSER == requestCode) {
            String filePath = data.getExtras().getString("filePath");
            rowId = data.getExtras().getString("rowId");
            uploadTagName = data.getExtras().getString("tagName");
            uploadDocument(new File(filePath), context);
        } else if (data != null && resultCode == RESULT_OK && REQUEST_CODE_CAPTURE == requestCode) {
            // The camera intent carries no output URI, so the result is the small bitmap under the
            // "data" extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The same timestamp string builds both the stored photo and the name it is looked up
            // by, "photo_<date>.jpg"; if the lookup returns null nothing is uploaded.
            String date = commonUtil.getCurrentDate("yyyyMMdd_HH_mm_ss a");
            AppUtil.storeCameraPhotoInSDCard(bitmap,date);
            File imageFile = AppUtil.getImageFileFromSDCard("photo_"+date+".jpg");
            if (imageFile != null) {
                uploadDocument(imageFile, context);
            }
        }
    }

    private void uploadDocument(File file, Context context) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The buffer is sized from file.length() cast to int, and readFully must fill it exactly
        // or the IOException branch returns without uploading.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        String encodedDoc;
        try {
            inputStream = new FileInputStream(file);
            // Reads until the buffer is full. If the file cannot be opened or read fully, nothing
            // is uploaded.
            ByteStreams.readFully(inputStream, bytes);
        } catch (FileNotFoundException fileError) {
            Log.d("VelvizaHomePage", "uploadDocument FileNotFoundException : " +fileError.getMessage());
            return;
        } catch (IOException e) {
            Log.d("VelvizaHomePage", "uploadDocument : IOException " +e.getMessage());
            return;
        } finally {
            try {
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException error) {
                Log.d("VelvizaHomePage", "uploadDocument Finally : IOException : " + error.getMessage());
            }
        }
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
        encodedDoc = Base64.encodeToString(bytes, 0);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("docName", file.getName()));
        connectionList.add(new VelvizaNameValuePair("docTitle", file.getName()));
        // Takes the text after the last dot: "scan.pdf" gives "pdf". With no dot, lastIndexOf
        // returns -1, so substring(0) sends the whole name.
        String docExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        connectionList.add(new VelvizaNameValuePair("docType", docExtension));
        connectionList.add(new VelvizaNameValuePair("docSize", "" + file.length()));
        connectionList.add(new VelvizaNameValuePair("encodedDocStr", encodedDoc));
        if("Capture Image".equals(isFromTag)) {
            // Either id missing from dataBundle is sent as "0".
            Long objectId = dataBundle.containsKey("objectId") ? dataBundle.getLong("objectId") : 0L;
            Long objectRefId = dataBundle.containsKey("objectRefId") ? dataBundle.getLong("objectRefId") : 0L;
            connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
            connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
        } else {
            connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_EMAIL.toString()));
        }
        // The reply is delivered to onHttpResponse with request type "uploadDoc", where rowId and
        // uploadTagName are used.
        appCommonUtil.executeHttpCall(context, "dao/document?a=uploadDoc&ac=common", connectionList, this, "post", "uploadDoc", false, 0);
    }

    /**
     * Uses the context field, so it only works after onCreate has set it.
     */
    public void showToast(String message) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    @Override
    public void onHttpResponse(String response, String requestType) throws JSONException, ParseException {
        if(response != null && "uploadDoc".equals(requestType)) {
            JSONObject rootObject = new JSONObject(response);
            // Adds the uploaded document's view to the form row identified by rowId and
            // uploadTagName, which are the values stored when the upload began.
            LayoutGeneration.setAttachedDocumentView(context,rootObject,rowId, uploadTagName);
            ProgressOverlay.removeProgress();
        }
        // Runs for every response, including null ones and other request types.
        ProgressOverlay.removeProgress();
    }

    @Override
    public void onAlertResponse(int positiveResponse, String requestValue, View view) {

    }

    /**
     * Passing 0L means the response is always treated as JSON with "name" and "url", unless the
     * invoice object id itself is 0.
     */
    public void downloadFile(String response, Context context) throws JSONException {
        downloadFile(response, context, 0L);
    }

    public void downloadFile(String response, Context context,long objectId) throws JSONException {
        String url;
        String fileName;
        // For invoices the response is the download URL itself and the saved file is always named
        // "Invoice"; other objects send a JSON object whose "name" becomes the title and the file
        // name in Downloads.
        if(AppConstants.OBJECT_INVOICE.longValue() == objectId) {
            url = response;
            fileName = "Invoice";
        } else {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(response);
            fileName = jsonObject.getString("name");
            url = jsonObject.getString("url");
        }
        final Uri myUri = Uri.parse(url);
            // Without storage write permission nothing is queued; the alert is raised with request
            // tag "permissions", and onAlertResponse ignores the reply.
            boolean result= AppCommonUtil.hasPermissions(CommonActivities.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!result) {
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            alertDialogUtil.alertDialogBuilder(CommonActivities.this, "Info", "Sorry, you don't have access to perform this action.", 1, CommonActivities.this, "permissions", 0, null);
        } else {
            try {
                // Creates the public Downloads directory if needed; a failure is only logged, and
                // the request still targets that directory.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                file.mkdirs();
            } catch (Exception e) {
                Log.d("VelvizaHomePage", "downloadFile: " + e.getMessage());
            }
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download may use mobile data or Wi-Fi but not roaming, and the notification
            // stays visible after it completes.
            DownloadManager.Request request = new DownloadManager.Request(myUri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false).setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // If the system download provider app is disabled, enqueue is skipped and the user is
            // told to enable it.
            int downloadManagerStatus = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (downloadManagerStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                showToast("Please enable download manager option from your mobile settings.");
            } else {
                showToast(getResources().getString(R.string.starting_download));
                dm.enqueue(request);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // The receiver is registered after each enqueue and unregisters itself on its
                // first broadcast, so each registration handles one completion event.
                registerReceiver(broadcast, filter);
            }
        }
    }

    /**
     * Unregisters itself before anything else, which matches the single registerReceiver call in
     * downloadFile. While a progress overlay is showing, opening the file is deferred to OpenFile;
     * otherwise the file opens at once.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            CommonActivities.this.unregisterReceiver(CommonActivities.this.broadcast);
            if(extras != null) {
                if(ProgressOverlay.isProgressShowing()) {
                    new OpenFile(extras, true).start();
                } else {
                    openDownloadedFile(extras);
                }

            }
        }
    };

    /**
     * Accepts two Bundle shapes. A DownloadManager broadcast gives a download id, which resolves
     * the file URI and MIME type. A Bundle with "name" points to that file under the external
     * storage Download folder. The MIME type comes from the file extension, for example
     * "report.pdf" gives "pdf" and then "application/pdf". In the download-id case,
     * DownloadManager supplies the type when there is no extension; in the "name" case, "*" is
     * used as the extension. Nothing is launched when no URI results.
     */
    private void openDownloadedFile(Bundle extras) {
        final String mime;
        Uri uri = null;
        String extension = "";
        String document;
        if(extras != null) {
            DownloadManager downloadManager;
            if (extras.containsKey(DownloadManager.EXTRA_DOWNLOAD_ID)) {
                long downloadID = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Returns null for a download id that did not finish successfully, which leads to
                // the empty-MIME path and no viewer launch.
                uri = downloadManager.getUriForDownloadedFile(downloadID);
                if(uri != null) {
                    File file = new File(uri.getPath());
                    document = file.getName();
                    int position = document.lastIndexOf(".");
                    if(position != -1) {
                        extension = document.substring(position + 1);
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    } else {
                        mime = downloadManager.getMimeTypeForDownloadedFile(downloadID);
                    }
                } else {
                    mime = "";
                }
            } else if(extras.containsKey("name")) {
                String fileName = extras.getString("name");
                File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName);
                if (!file.isDirectory()) {
                    try {
                        file.mkdir();
                    } catch (Exception e) {
                        Log.d("VelvizaHomePage", "downloadFile: " + e.getMessage());
                    }
                }
                int position = fileName.lastIndexOf(".");
                if(position != -1) {
                    extension = fileName.substring(position + 1);
                } else {
                    extension = "*";
                }
                uri = Uri.fromFile(file);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
            } else {
                mime = "";
            }
        } else {
            mime = "";
        }
        if(uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is added because the intent may be started while the activity is not in
            // front.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, mime);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d("CommonActivities", "openDownloadedFile: " + e.getMessage());
            }
        }
    }

    /**
     * Waits until no progress overlay is showing before opening the downloaded file.
     */
    private class OpenFile extends CountDownTimer {
        Bundle bundle;
        boolean isDownload;
        public OpenFile(Bundle bundle, boolean isDownload) {
            super(2000, 500);
            this.bundle = bundle;
            this.isDownload = isDownload;
        }

        @Override
        public void onFinish () {
            if (ProgressOverlay.isProgressShowing()) {
                new OpenFile(bundle, isDownload).start();
            } else {
                openDownloadedFile(bundle);
                if(isDownload) {
                    openDownloadedFile(bundle);
                }
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Stores the upload target before launching the camera because the photo arrives later in
     * onActivityResult, which reads these fields. A null dataBundle keeps the one set by an
     * earlier call.
     */
    public void captureMethod(String rowId, String uploadTagName, Bundle dataBundle, String isFromTag) {
        this.rowId = rowId;
        this.uploadTagName = uploadTagName;
        this.isFromTag = isFromTag;
        if (dataBundle != null) {
            this.dataBundle = dataBundle;
        }
        // Started with REQUEST_CODE_CAPTURE so onActivityResult routes the returned thumbnail to
        // uploadDocument.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Method for saving the userData fragment in the instance save state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A clone of the state is moved into the retained SavedInstanceFragment and the original
        // is cleared, so the system keeps an empty Bundle. onRestoreInstanceState pops the saved
        // copy back.
        SavedInstanceFragment.getInstance(getSupportFragmentManager()).pushData((Bundle) outState.clone());
        outState.clear();
    }

    /**
     * Method for Restoring the userData, after the restore state and onStart ( ) method.
     *
     * @param userData
     */
    @Override
    protected void onRestoreInstanceState(Bundle userData) {
        // super is called only when a saved state exists, and it receives the Bundle popped from
        // SavedInstanceFragment instead of the cleared one the system passes in.
        if (userData != null && getSupportFragmentManager() != null) {
            SavedInstanceFragment dataFragment = SavedInstanceFragment.getInstance(getSupportFragmentManager());
            Bundle savedData = dataFragment.popData();
            super.onRestoreInstanceState(savedData);
        }
    }

}
