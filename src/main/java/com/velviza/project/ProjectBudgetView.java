/*
 * Shows one project's budget read-only inside a fragment and opens the budget editor from its
 * options menu. onCreateView reads the fragment arguments and sets up the helpers, service and web
 * layout through initObjectCreate. If a project reference id was passed, getProjectsById posts a
 * request and onHttpResponse stores the returned project JSON. showViewPage then hands that JSON
 * and the layout to a LoadIndexObject task, and the hidden root view is made visible. The edit
 * item is shown only when the project is invoiced and the layout's last section has a qualifying
 * Custom attribute.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.JsonToView;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.LoadIndexObject;
import com.velviza.common.ViewObject;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBudgetView extends Fragment implements OnHttpResponse,OnUpdateState,OnObjectSelect {

    View rootView;
    FragmentManager fragmentManager;
    Bundle bundle;
    ListView listContainer;

    /**
     * Read from the arguments, defaulting to AppConstants.OBJECT_PROJECTS; it selects the API
     * service and is passed on to LoadIndexObject.
     */
    protected long objectId;
    public LayoutGeneration layoutGeneration;
    protected List<DropDown> addedList;
    protected List<Section> sections;
    protected Map<String, DropDown> removedList;
    protected JsonToView jsonToView;

    DefaultConstants defaultConstants;
    /**
     * Assigned in onViewCreated by each instance, so it holds the container of whichever
     * instance's view was created last; showViewPage finds the list and progress bar inside it.
     */
    @SuppressLint("StaticFieldLeak")
    public static ViewGroup pageContainer;
    AppCommonUtil commonUtil;
    Context context;
    String actionType;
    /**
     * Id of the project whose budget is shown; 0 means none was passed and no request is made.
     */
    protected long objectRefId;
    String objectRefName;
    protected APIService apiService;
    VelvizaHomePage velvizaHomePage;

    String actionTypeMenu = "Create";

    String webLayout;
    String indexData;
    String detailData;
    private ProjectHelper renderHelper;

    private MenuItem miEdit;
    /**
     * Set by checkCustom and read by isInvoiced to decide whether the edit item may be shown.
     */
    boolean hasCounter = false;
    /**
     * The "responseObject" part of the last successful getById reply; it is passed unchanged to
     * the editor fragment.
     */
    private JSONObject responseObject;
    String isInvoiced;
    boolean isFromCreate;
    List<DropDown> billingMethods;
    String isFrom;

    public void initProjectBudget(FragmentManager fragmentManager,String det){
        detailData = det;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.project_budget_view, container, false);
        bundle =new  Bundle();
        bundle = getArguments();

        // Must be created before initObjectCreate, which reads the web layout from this helper.
        renderHelper = new ProjectHelper(context);
        billingMethods = renderHelper.getBillingMethod();

        initObjectCreate(getActivity(),getFragmentManager(),bundle);
        // Relies on initObjectCreate having stored the activity as context; onHiddenChanged below
        // needs this reference.
        velvizaHomePage = (VelvizaHomePage) context;
        if(bundle!=null){

            objectRefName = (bundle.containsKey("objectRefName") ? bundle.getString("objectRefName"):null);
            objectRefId = (bundle.containsKey("objectRefId") ? bundle.getLong("objectRefId"):0);
            // With no reference id the root view stays GONE, as set in onViewCreated.
            if(objectRefId != 0){
                getProjectsById(String.valueOf(objectRefId), "ConfigData");
            }
        }

        onHiddenChanged(false);
        setHasOptionsMenu(true);
        return  rootView;
    }

    @Override
    public void onHiddenChanged (boolean hidden){
        super.onHiddenChanged(hidden);
        // Runs for both hidden and shown changes and always sets the project name as title with
        // "Budget".
        velvizaHomePage.updateActionBarDetails(objectRefName, "Budget");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageContainer =  (ViewGroup) view.findViewById(R.id.create_container);
        onHiddenChanged(false);
        // Kept hidden until a project reply arrives; onHttpResponse makes it visible.
        rootView.setVisibility(View.GONE);
    }


    /**
     * Needs responseObject to be set, which happens only in onHttpResponse. The keys written here
     * stay in the shared bundle, which is later handed to the editor.
     */
    public void showViewPage(){
        listContainer = (ListView)pageContainer.findViewById(R.id.viewpage_data);
        ProgressBar progressBar = (ProgressBar)pageContainer.findViewById(R.id.progressBar);
        bundle.putString("indexData",responseObject.toString());
        bundle.putString("layoutData",webLayout);
        bundle.putString("isFrom","projectBudget");
        bundle.putLong("objectId",objectId);
        ViewObject viewObject = new ViewObject();
        if(!commonUtil.isConnectingToInternet()){
            new LoadIndexObject(getActivity(),
                    bundle,
                    progressBar,
                    listContainer,viewObject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else if(commonUtil.isConnectingToInternet()){
            new LoadIndexObject( getActivity(),
                    bundle,
                    progressBar,
                    listContainer,viewObject).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.budget_menu,menu);
        // The delete action is never offered on this screen.
        menu.findItem(R.id.budget_delete).setVisible(false);
        // Kept so isInvoiced can update visibility when the reply arrives after the menu is built.
        miEdit =  menu.findItem(R.id.budget_edit);
        // checkCustom must run first because isInvoiced reads the hasCounter flag it sets.
        checkCustom();
        isInvoiced();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back navigation happens only when the screen was opened with isFrom "home".
                if(isFrom != null && "home".equals(isFrom)){
                    getActivity().onBackPressed();
                }
                break;
            case R.id.budget_edit:
                // The editor receives this fragment, the current project JSON and the same
                // argument bundle, with the reference id and name re-added.
                actionTypeMenu = "Edit";
                bundle.putLong("objectRefId",objectRefId);
                bundle.putString("objectRefName",objectRefName);
                ProjectBudget projectBudget=new ProjectBudget();
                projectBudget.initProjectBudget(this);
                projectBudget.resoponseJson(responseObject);
                projectBudget.setArguments(bundle);
                velvizaHomePage.switchFragment(projectBudget,"projectBudget");
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    public void initObjectCreate(Context context, FragmentManager fragmentManager,Bundle bundle){


        // If there are no arguments, these fields keep their Java defaults: objectId 0,
        // isFromCreate false and isFrom null.
        if(bundle!=null) {
            this.objectId = bundle.getLong("objectId", AppConstants.OBJECT_PROJECTS);
            this.actionType = bundle.getString("actionType", "Create");
            this.isFromCreate = bundle.getBoolean("isCreate", true);
            isFrom = bundle.getString("isFrom","");
        }
        this.context = context;
        this.fragmentManager = fragmentManager;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        commonUtil = new AppCommonUtil(context);
        jsonToView = new JsonToView(context);
        // The service instance depends on objectId, so objectId must be set before this line.
        this.apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId,false);
        webLayout = renderHelper.getObjectWebLayout();
    }


    private void checkCustom(){
        try{

            if (webLayout != null ) {
                sections = jsonToView.jsonToClass(webLayout, "projectBudget");
            }
            Section section = null;
            if(sections!=null) {
                // Only the last section survives this loop, so only its attributes are scanned
                // below.
                for (int i = 0; i < sections.size(); i++) {
                    section = sections.get(i);
                }
            }if(section!=null){
            List<Attribute> attributeList = section.getAttributes();
            boolean placeHolder = false;
            // The placeholder flag is never reset, so once any attribute's first right-data tag is
            // "placeholder", no later Custom attribute counts. For example, [Text, Custom] sets
            // hasCounter at index 1, but [Custom with a placeholder tag] does not set it.
            for(int i=0; i< attributeList.size();i++){
                Attribute attribute = attributeList.get(i);
                String attributeType = attribute.getType();
                List<Attribute.Right> rightData = attribute.getRightData();
                if(rightData!=null && rightData.size()>0){
                    String tagType = rightData.get(0).getTagType();
                    if(tagType.equals("placeholder")){
                        placeHolder = true;
                    }
                }
                if(attributeType.equals("Custom")  && !placeHolder){
                    hasCounter = true;
                    break;
                }
            }}
        }catch (JSONException e){
            Log.d("ProjectBudget", "renderCreateLayout : "+e.getLocalizedMessage());
        }
    }



    public void getProjectsById(String projectId,String uniqueKeyLoadIndexActivity){

        String url = "dao/v6/projects?a=getById";
        // The tag is "getProjectsById_" plus the key, such as "ConfigData" or "update";
        // onHttpResponse matches on the prefix, so both keys are handled the same way.
        String serviceTag = "getProjectsById_"+uniqueKeyLoadIndexActivity;
        ConnectionList postParams = new ConnectionList();
        postParams.add(new VelvizaNameValuePair("projectId", projectId));
        // Milestones are requested, while subprojects and budget are not.
        postParams.add(new VelvizaNameValuePair("includeSubProjects", "false"));
        postParams.add(new VelvizaNameValuePair("includeMilestones", "true"));
        postParams.add(new VelvizaNameValuePair("includeBudget", "false"));
        postParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        this.commonUtil.executeHttpCall(context, url, postParams, this, "get", serviceTag, false);

    }
    @Override
    public void onHttpResponse(String response, String serviceResponseTag) throws JSONException, ParseException {

                // A null response is ignored and the screen stays as it was.
                if (serviceResponseTag.startsWith("getProjectsById")  ) {
                    if (response != null) {
                        JSONObject responseObj = new JSONObject(response);
                        // optJSONObject returns null when the key is missing; in that case the
                        // previously loaded data is kept and nothing is rendered.
                        JSONObject loadedObject = responseObj.optJSONObject("responseObject");
                        if (loadedObject == null) {
                            ProgressOverlay.removeProgress();
                            return;
                        }
                        // Order matters here: isInvoiced and showViewPage both read the new
                        // responseObject, and the view is revealed only after rendering has
                        // started.
                        responseObject = loadedObject;
                        isInvoiced();
                        indexData = responseObject.toString();
                        showViewPage();
                        rootView.setVisibility(View.VISIBLE);
                        ProgressOverlay.removeProgress();
                    }
                }

    }

    @Override
    public void onObjectSelect(String objectId, String objectCode, String objectName,String objectImageURL,boolean isChecked,String fieldName,ViewGroup view){
        // Selecting an object reloads the project with that id, using the "update" tag.
        getProjectsById(objectId,"update");
    }

    @Override
    public void onUpdateState(View referenceView) {

    }

    private void isInvoiced(){
        // A missing key yields "false". If no reply has arrived yet, the earlier value is kept.
        if(responseObject!=null)
            isInvoiced = responseObject.optString("isInvoiced","false");
        // The edit item is only ever made visible here, never hidden. It needs the invoiced value
        // "true", the menu to be built, and hasCounter to be set.
        if(isInvoiced!=null && "true".equals(isInvoiced)){
            if(miEdit!=null && hasCounter) {
                miEdit.setVisible(true);
            }
        }
    }
}
