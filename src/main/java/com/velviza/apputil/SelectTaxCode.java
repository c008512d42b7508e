/*
 * Shows a list of tax rates as checkbox rows and lets the user pick several or create a new one.
 * Callers must call initCommonOptionAddNew before the view is built, because onCreateView walks
 * list. The toggles edit the shared taxCodeList and addedList in place. Tapping OK hands both
 * collections to the OnTagSelect callback with the tag "MultiRateCreate" and pops this fragment.
 * The Create menu item opens SingleRateCreate with this fragment as its callback. When that form
 * reports "singleTaxCreate", onObjectSelect forwards the result to objectCall, which
 * initMultiTaxCode must have set.
 */
package com.velviza.apputil;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;

import java.util.List;
import java.util.Map;

/**
 * Select Single TaxCode.
 */
public class SelectTaxCode extends Fragment implements OnObjectSelect {
    /**
     * These are read from the fragment arguments in onCreateView and passed on unchanged to
     * SingleRateCreate; isFrom is later replaced by the origin reported to onObjectSelect.
     */
    protected String tagName,isFrom,dependentId;
    OnTagSelect callback;
    OnObjectSelect objectCall;
    long objectId;
    /**
     * list supplies the rows to show, while taxCodeList holds the rates currently checked and is
     * changed in place so the caller sees each toggle.
     */
    List<DropDown> list,taxCodeList;
    protected Map<String, DropDown> addedList = null;
    protected LinearLayout selectContainer;
    String fromobject;
    protected Button btOk;
    ViewGroup tagsContainer;
    VelvizaHomePage velvizaHomePage;
    Context context;
    /**
     * Sets the listener for a newly created tax; it must be set before SingleRateCreate reports
     * back, because onObjectSelect calls it directly.
     */
    public void initMultiTaxCode(OnObjectSelect objectCall){
        this.objectCall=objectCall;

    }
    /**
     * Supplies the rows, the selection collections and the OK callback, so it must run before
     * onCreateView, which iterates list. The objectId given here is overwritten in onCreateView by
     * the "objectId" argument, or by 0 when that argument is missing.
     */
    public void initCommonOptionAddNew(OnTagSelect callback, long objectId, ViewGroup tagsContainer, List<DropDown> list,
                                       List<DropDown> taxCodeList, Map<String, DropDown> addedList) {

        this.list=list;
        this.taxCodeList=taxCodeList;
        this.callback = callback;
        this.objectId = objectId;
        this.tagsContainer = tagsContainer;
        this.addedList=addedList;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.single_rate_list,null);
        selectContainer = (LinearLayout) view.findViewById(R.id.select_container);
        btOk = (Button)view.findViewById(R.id.bt_ok);
        tagName = getArguments().containsKey("tagName") ? getArguments().getString("tagName"):null;
        isFrom = getArguments().containsKey("isFrom")? getArguments().getString("isFrom"):null;
        dependentId =getArguments().containsKey("dependentId")? getArguments().getString("dependentId"):null;
        objectId =getArguments().containsKey("objectId")?getArguments().getLong("objectId"):0;
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        // Builds one checkbox row per entry of list, in list order; an empty list leaves the
        // container empty.
        for(int i=0;i<list.size();i++){
            DropDown rate = list.get(i);
            addSingleTaxRate(selectContainer,rate);
        }
        btOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the same collections the toggles edited, so
                                        // addedList has already lost every unchecked id.
                                        callback.onTagSelect(taxCodeList,addedList,"MultiRateCreate",
                                                false);
                                        getFragmentManager().popBackStack();
                                    }
                                });

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_page_menu, menu);

        MenuItem itemCreate = menu.findItem(R.id.action_create);
        itemCreate.setIcon(R.drawable.ic_action_new_white);
        MenuItem itemAdvancedSearch=menu.findItem(R.id.action_advanced_search);
        itemAdvancedSearch.setVisible(false);
        itemCreate.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home :
                getActivity().onBackPressed();
                AppCommonUtil.hideSoftKeyboard(context,getView());
                break;
            // Opens the create form on top of this list. isFrom "Tax Select" makes
            // SingleRateCreate answer through onObjectSelect instead of updating a form field.
            // Hiding this fragment rather than removing it keeps its rows and checkbox state for
            // when the form is popped.
            case R.id.action_create:
                Bundle dataBundle = new Bundle();
                dataBundle.putString("dependentId",dependentId);
                dataBundle.putString("tagName",tagName);
                dataBundle.putLong("objectId",objectId);
                dataBundle.putString("isFrom","Tax Select");
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();

                SingleRateCreate singleRateCreate = new SingleRateCreate();
                singleRateCreate.setArguments(dataBundle);
                singleRateCreate.initSingleTaxCode(this);
                fragmentTransaction.add(R.id.fl_right_container, singleRateCreate,
                        "AddCommomOption").addToBackStack("AddCommonOption");
                fragmentTransaction.hide(SelectTaxCode.this);
                fragmentTransaction.commit();

                break;


        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Both the text and the checkbox carry the DropDown as their tag. The box starts from the
     * DropDown's own checked flag, so a rate checked earlier still shows as checked when the list
     * is rebuilt.
     */
    private void addSingleTaxRate(ViewGroup tagContainer ,final DropDown tags) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View view = layoutInflater.inflate(R.layout.tags_items,null,false);
        TextView text = (TextView)view.findViewById(R.id.tags_text);
        final CheckBox check = (CheckBox) view.findViewById(R.id.tags_check);
        view.setTag(tags.getId());
        text.setTag(tags);
        text.setText(tags.getName());
        tagContainer.addView(view);
        check.setChecked(tags.isChecked());
        check.setTag(tags);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when the click listener runs. Checking
                // adds the rate only if it is absent, so repeated toggles never duplicate it.
                // Unchecking removes the rate from taxCodeList and its id from addedList.
                if(check.isChecked()){
                    if(!taxCodeList.contains(tags)) {
                        taxCodeList.add(tags);
                        check.setTag(tags);
                    }
                }else if(!check.isChecked()){
                    if (taxCodeList.contains(tags)) {

                        taxCodeList.remove(tags);
                        addedList.remove(tags.getId());
                    }
                }
                // Writes the new state back onto the DropDown, so a later rebuild of this list,
                // which reads isChecked, starts from it.
                CheckBox checkBox=(CheckBox) v;
                DropDown dropDown=(DropDown)checkBox.getTag();
                if(dropDown!=null){
                    dropDown.setChecked(checkBox.isChecked());
                }
            }
        });

    }

    @Override
    public void onObjectSelect(String id, String name, String fromObject, String warning,
                               boolean isTotal, String modifiedItem,ViewGroup goalNamesContainer) {
        // The origin is stored before the check, so that onHiddenChanged can tell a create has
        // finished once this fragment is shown again.
        isFrom=fromObject;
        // Only "singleTaxCreate" is handled. The new tax is passed to objectCall, a
        // MultiRateCreate is added with the same arguments apart from isFrom, and a back-stack pop
        // is requested after the commit.
        if (fromObject.equals("singleTaxCreate")) {
            Bundle dataBundle = new Bundle();
            dataBundle.putString("dependentId",dependentId);
            dataBundle.putString("tagName",tagName);
            dataBundle.putLong("objectId",objectId);
            dataBundle.putString("isFrom","singleTaxCreate");
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();
            MultiRateCreate newMultiRate = new MultiRateCreate();
            newMultiRate.setArguments(dataBundle);
            fragmentTransaction.add(R.id.fl_right_container, newMultiRate,
                    "AddCommomOption").addToBackStack("AddCommonOption");
            objectCall.onObjectSelect(id,name,"singleTaxCreate",warning,isTotal,modifiedItem,goalNamesContainer);
            fragmentTransaction.commit();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible after a create has been reported, it requests one more
        // back-stack pop.
        if (!hidden) {
            if("singleTaxCreate".equals(isFrom)){
                getFragmentManager().popBackStack();
            }
        }
    }
}
