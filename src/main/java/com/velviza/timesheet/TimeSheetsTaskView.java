/*
 * Shows one timesheet's tasks and hours in an expandable list. onCreateView reads the timeSheetId
 * argument and asks AppCommonUtil to fetch that timesheet, passing this fragment as the callback.
 * onViewCreated then finds the list view, and onAppClick later parses the first response string
 * into JSON and binds an ExpandableAdapter to it. The fetch starts before the view exists, so the
 * callback relies on expandableListView having been set by the time it arrives.
 */
package com.velviza.timesheet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.common.ExpandableAdapter;
import com.velviza.interfaces.OnAppClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSheetsTaskView extends Fragment implements OnAppClick {
  private Context context;
  private ExpandableListView expandableListView;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    context = getActivity();

    Bundle data = getArguments();
    // Without arguments no fetch is started here, and the list gets no adapter from this path.
    if(data != null) {
      String timeSheetId = data.getString("timeSheetId");
      AppCommonUtil appCommonUtil = new AppCommonUtil(context);
      appCommonUtil.getTimeSheetsById(timeSheetId,this);
    }
    // onHiddenChanged fires only when the hidden state changes, so it is called directly here to
    // set the action bar title on first display.
    onHiddenChanged(false);
    return inflater.inflate(R.layout.timesheet_view, container, false);
  }

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    // Needed so that menu callbacks, including onOptionsItemSelected, reach this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View parentView, Bundle savedInstanceState) {
    super.onViewCreated(parentView, savedInstanceState);
    expandableListView = (ExpandableListView) parentView.findViewById(R.id.expandable_list);


  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
    if (velvizaHomePage != null) {
      velvizaHomePage.updateActionBarDetails("Tasks & Hours", null);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // The Up button acts as Back, and the method still returns the superclass result afterwards.
      case android.R.id.home:
        getActivity().onBackPressed();
        break;
    }

    return super.onOptionsItemSelected(item);

  }

  @Override
  public void onAppClick(List<String> responseMsg, long timeStamp) throws JSONException {
    JSONObject jsonObject = null;

    // A null response or unparseable JSON leaves jsonObject null, and an adapter is still built
    // with it. Only the first element is parsed, so a non-null list must hold at least one entry.
    if (responseMsg != null) {
      try {
        String jsonResponse = responseMsg.get(0);
        jsonObject = new JSONObject(jsonResponse);

      } catch (JSONException e) {
        Log.d("ViewObject", e.getMessage());
      }
    }

    ExpandableAdapter  expandableAdapter = new ExpandableAdapter(context,expandableListView,jsonObject);
    expandableListView.setAdapter(expandableAdapter);
  }
}
