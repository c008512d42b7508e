/*
 * Binds a list of ObjectViewItemData rows to the object_view_item layout for a record's detail
 * page. getView inflates a row once, caches its views in holder objects through initSectionViews
 * and initComponentViews, and reuses that cache when a row is recycled. It then shows or hides the
 * contact photo and passes the first column's data to initSetData. initSetData chooses the section
 * header path (setSectionViewData) or the field path (setViewComponentData). One
 * OnViewPageActionClick, built in the constructor, is the shared listener for edit icons, action
 * icons and value text in every row, and the bound items are attached to those views as tags.
 */
package com.velviza.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.ObjectViewContactAdapter;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.FlowLayout;
import com.velviza.apputil.ImageLoader;
import com.velviza.apputil.ObjectViewData;
import com.velviza.apputil.ObjectViewItemData;
import com.velviza.timesheet.TimeSheetsTaskView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, load images and resources, and, for the View Task button, cast to
	 * VelvizaHomePage to switch fragments.
	 */
	private Context context;

	/**
	 * getCount treats a null list as empty.
	 */
	private List<ObjectViewItemData> detailsList;

	/**
	 * One handler shared by all rows, built from the bundle, view object and web layout given to
	 * the constructor.
	 */
	private OnViewPageActionClick onActionClick = null;
  private boolean isTablet;


  /**
   * The context is cast to Activity unconditionally, so a non-Activity context throws
   * ClassCastException here. The tablet flag is only read when the host is VelvizaHomePage and
   * otherwise stays false.
   */
  public ViewAdapter(Context context, Bundle bundle,
			List<ObjectViewItemData> detailsList,
			ViewObject viewObject, String webLayout) {
		this.context = context;
		this.detailsList = detailsList;
		this.onActionClick = new OnViewPageActionClick(context, bundle,
				viewObject, webLayout);
      Activity activity = (Activity) context;
      if (activity != null && activity instanceof VelvizaHomePage)  {
          isTablet = ((VelvizaHomePage)context).isTablet();
      }
	}

	/**
	 * A null list gives zero rows.
	 */
	public int getCount() {

		if (detailsList != null) {
			return detailsList.size();
		}
		return 0;
	}

	/**
	 * The position indexes detailsList directly, so it must be within the list's size.
	 */
	public Object getItem(int position) {
		return detailsList.get(position);
	}

	/**
	 * The position doubles as the id, so an id follows the position and not the item when the list
	 * changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or recycles a row. A new row is inflated and its views are looked up once into a
	 * ComponentHolder stored as the tag. Later calls reuse that tag. Because a recycled row keeps
	 * the previous item's widget state, each bind must set every visibility it relies on.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ComponentHolder componentHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.object_view_item, parent, false);

			componentHolder = new ComponentHolder();

			SectionViewHolder sectionViewHolder = new SectionViewHolder();
			ViewHolder leftViewHolder = new ViewHolder();

			componentHolder.sectionViewHolder = sectionViewHolder;
			componentHolder.leftViewHolder = leftViewHolder;

			// Field widgets are looked up under the left container, while section header views are
			// looked up from the whole row.
			View leftComponentView = convertView
					.findViewById(R.id.left_component_container);

			initSectionViews(convertView, sectionViewHolder, onActionClick);

			initComponentViews(leftComponentView, leftViewHolder, onActionClick);

			convertView.setTag(componentHolder);
		} else {
			componentHolder = (ComponentHolder) convertView.getTag();
		}

		// Only the first column's data is bound to the row.
		final ObjectViewItemData objectItem = (ObjectViewItemData) getItem(position);
		ObjectViewData detailObjectItem1 = objectItem.getViewItemCol1();
		objectItem.getViewItemCol2();

        // Unlike the other widgets, these two are looked up again on every bind instead of once
        // when the row is created.
        componentHolder.ivContactProfile = (ImageView) convertView.findViewById(R.id.iv_contact_profile);
        componentHolder.llProfileContainer = (LinearLayout) convertView.findViewById(R.id.ll_profile_container);

        // The photo is shown only for a profileImage item when the user holds the contacts PHOTO
        // privilege. The image comes from getAppendUrl, with R.drawable.profile as the
        // placeholder.
        if (detailObjectItem1 != null && "profileImage".equals(detailObjectItem1.getActionType()) && AppUtil.checkPrivilege(AppConstants.OBJECT_CONTACTS, "PHOTO")) {
            componentHolder.ivContactProfile.setVisibility(View.VISIBLE);
            componentHolder.llProfileContainer.setVisibility(View.VISIBLE);
            new ImageLoader(context).displayImage(detailObjectItem1.getAppendUrl(),
                    componentHolder.ivContactProfile, R.drawable.profile);
        } else {
            // Clearing the image resource stops a recycled row from keeping an earlier contact's
            // photo.
            componentHolder.ivContactProfile.setVisibility(View.GONE);
            componentHolder.llProfileContainer.setVisibility(View.GONE);
            componentHolder.ivContactProfile.setImageResource(0);
        }

        initSetData(componentHolder.sectionViewHolder,
				componentHolder.leftViewHolder, detailObjectItem1);

		return convertView;
	}

	/**
	 * Caches the header views and attaches the shared handler to the edit icon. It runs once per
	 * inflated row.
	 */
	private void initSectionViews(View convertView,
			SectionViewHolder sectionViewHolder, OnViewPageActionClick onActionClick) {
		sectionViewHolder.llSectionHeaderContainer = convertView
				.findViewById(R.id.ll_section_header_contianer);
		sectionViewHolder.llSectionViewsContainer = convertView
				.findViewById(R.id.ll_section_views_container);

		sectionViewHolder.tvSectionLabel = (TextView) convertView
				.findViewById(R.id.section_label);
		sectionViewHolder.ivEdit = (ImageView) convertView
				.findViewById(R.id.section_edit);
		sectionViewHolder.ivEdit.setOnClickListener(onActionClick);
	}

	/**
	 * Looks up every value widget under componentView and keeps componentView itself as
	 * componentContainer, so the whole field can be shown or hidden in one call. The shared
	 * handler is attached last.
	 */
	private void initComponentViews(View componentView,
			ViewHolder componentHolder, OnViewPageActionClick onActionClick) {
		componentHolder.tvLabel = (TextView) componentView
				.findViewById(R.id.tv_label);
		componentHolder.billable = (Switch)componentView.findViewById(R.id.billable);
		componentHolder.wvLabel = (TextView) componentView
				.findViewById(R.id.wv_label);
		componentHolder.rlValueContainer = componentView
				.findViewById(R.id.rl_value_container);
		componentHolder.rlActionContaienr = componentView
				.findViewById(R.id.rl_action_container);
		componentHolder.lvValue = (ListView) componentView
				.findViewById(R.id.lv_value);
		componentHolder.listContainer = (FlowLayout) componentView
				.findViewById(R.id.flay_labels_container);
		componentHolder.llAttendeeContainer = (ViewGroup) componentView
				.findViewById(R.id.ll_attendess_Container);
		componentHolder.tvValue = (TextView) componentView
				.findViewById(R.id.tv_value);
		componentHolder.wvValue = (WebView) componentView
				.findViewById(R.id.wv_value);
		componentHolder.ivAction1 = (ImageView) componentView
				.findViewById(R.id.iv_action_1);
		componentHolder.ivAction2 = (ImageView) componentView
				.findViewById(R.id.iv_action_2);
		componentHolder.tabelRowSeparator = componentView
				.findViewById(R.id.tabelRowSeparator);
        componentHolder.btViewTask = (Button) componentView
                .findViewById(R.id.bt_view_task);
        componentHolder.llValueContainer = (LinearLayout) componentView
                .findViewById(R.id.ll_value_container);
        componentHolder.llWebLayout = (LinearLayout) componentView
                .findViewById(R.id.ll_web_layout);
		componentHolder.componentContainer = componentView;
		setOnClickListener(componentHolder, onActionClick);
	}

	/**
	 * Only the two action icons and the value text get the shared handler here.
	 * setViewComponentData sets tvValue's listener again on every bind.
	 */
	private void setOnClickListener(ViewHolder componentHolder,
			OnViewPageActionClick onActionClick) {

		componentHolder.ivAction1.setOnClickListener(onActionClick);
		componentHolder.ivAction2.setOnClickListener(onActionClick);
		componentHolder.tvValue.setOnClickListener(onActionClick);
	}

	/**
	 * Handles three cases. A section header hides the field views and shows the header. A normal
	 * field hides the header and fills the field. A null item makes the field INVISIBLE, so it
	 * keeps its space, and hides both action icons.
	 */
	private void initSetData(SectionViewHolder sectionViewHolder,
			ViewHolder componentHolder, final ObjectViewData detailObject) {
		if (detailObject != null) {
			if (detailObject.isSectionHeader()) {

				sectionViewHolder.llSectionViewsContainer
						.setVisibility(View.GONE);
				// Hiding componentContainer also hides anything an earlier field bind showed on
				// this recycled row.
				componentHolder.componentContainer.setVisibility(View.GONE);
				componentHolder.ivAction1.setVisibility(View.GONE);
				componentHolder.ivAction2.setVisibility(View.GONE);
				setSectionViewData(sectionViewHolder, detailObject);
                // A profileImage header hides only its label text. getView shows the photo for
                // that action type.
                if ("profileImage".equals(detailObject.getActionType())) {
                    sectionViewHolder.tvSectionLabel.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.tvSectionLabel.setVisibility(View.VISIBLE);
                }

			} else {
				if (componentHolder != null) {
					// Hide Section header if item is not header
					sectionViewHolder.llSectionHeaderContainer
							.setVisibility(View.GONE);

					// Show Section views container
					sectionViewHolder.llSectionViewsContainer
							.setVisibility(View.VISIBLE);

					setViewComponentData(componentHolder, detailObject,
							onActionClick, sectionViewHolder);
				}
			}
		} else {
			if (componentHolder != null) {
				componentHolder.componentContainer.setVisibility(View.INVISIBLE);
				componentHolder.ivAction1.setVisibility(View.GONE);
				componentHolder.ivAction2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the header and its label. For an editable section, it sets the item's action type to
	 * "Edit" and stores the item as the icon's tag. The action type is changed on the list's own
	 * object, so the change stays on later rebinds.
	 */
	private void setSectionViewData(SectionViewHolder sectionViewHolder,
			ObjectViewData detailObject) {
		sectionViewHolder.llSectionHeaderContainer.setVisibility(View.VISIBLE);
		sectionViewHolder.tvSectionLabel.setText(detailObject.getLabelName());
		if(detailObject.isSectionEditable()) {
			detailObject.setActionType("Edit");
			sectionViewHolder.ivEdit.setVisibility(View.VISIBLE);
			sectionViewHolder.ivEdit.setTag(detailObject);
			sectionViewHolder.ivEdit
			.setImageResource(R.drawable.ic_action_edit_black);
			if (detailObject.isSectionEditable()) {
				sectionViewHolder.ivEdit.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
			} else {
				sectionViewHolder.ivEdit.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			}
		} else {
			// The icon is hidden here and shown again when an editable item is bound to the row.
			sectionViewHolder.ivEdit.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides every value widget first, because the row may be recycled from an item of another
	 * type. It then shows only what this item needs. isWebView takes priority over every action
	 * type. Otherwise tvValue is shown, and for billable, Contact, Array and AttendeeAndAssociate
	 * items it is replaced by the switch, contact list, label flow or attendee container.
	 */
	private void setViewComponentData(final ViewHolder componentHolder,
			final ObjectViewData detailObject, OnViewPageActionClick onActionClick, SectionViewHolder sectionViewHolder) {

		componentHolder.rlValueContainer.setVisibility(View.VISIBLE);
		componentHolder.componentContainer.setVisibility(View.VISIBLE);
		componentHolder.lvValue.setVisibility(View.GONE);
		componentHolder.wvValue.setVisibility(View.GONE);
		componentHolder.tvValue.setVisibility(View.GONE);
		componentHolder.listContainer.setVisibility(View.GONE);
		componentHolder.rlActionContaienr.setVisibility(View.GONE);
		componentHolder.billable.setVisibility(View.GONE);
		componentHolder.llAttendeeContainer.setVisibility(View.GONE);
		// The item's color fills the background of the whole field area, behind both label and
		// value.
		sectionViewHolder.llSectionViewsContainer.setBackgroundColor(detailObject
				.getColor());

		componentHolder.tvLabel.setText(detailObject.getLabelName());

        // Expand items show only the View Task button in place of the value.
        if ("Expand".equals(detailObject.getActionType())) {
            componentHolder.llValueContainer.setVisibility(View.GONE);
            componentHolder.btViewTask.setVisibility(View.VISIBLE);
        } else {
            componentHolder.llValueContainer.setVisibility(View.VISIBLE);
            componentHolder.btViewTask.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so the button always refers to the current item.
        // The context must be an VelvizaHomePage, or the cast throws.
        componentHolder.btViewTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment addNewFragment = new TimeSheetsTaskView();
                Bundle args = new Bundle();
                // The item's value is passed to TimeSheetsTaskView as the timeSheetId argument.
                args.putString("timeSheetId",detailObject.getValue());
                VelvizaHomePage mainScreen = (VelvizaHomePage) context;
                addNewFragment.setArguments(args);
                mainScreen.switchFragment(addNewFragment,"taskView");
            }
        });

		// Only the exact string tableEnd shows the separator. Null, empty or any other value hides
		// it.
		String tableStatus = detailObject.getTableview();
		if (tableStatus != null && !"".equals(tableStatus) && tableStatus.equals("tableEnd")) {
			componentHolder.tabelRowSeparator.setVisibility(View.VISIBLE);
		} else {
			componentHolder.tabelRowSeparator.setVisibility(View.GONE);
		}

		String value = detailObject.getValue();
		final String actionType = detailObject.getActionType();
		// The value is rendered as HTML data in the WebView, and the plain value container is
		// hidden.
		if (detailObject.isWebView()) {
            componentHolder.llValueContainer.setVisibility(View.GONE);
			componentHolder.llWebLayout.setVisibility(View.VISIBLE);
		    componentHolder.wvLabel.setText(detailObject.getLabelName());
			componentHolder.wvValue.setVisibility(View.VISIBLE);
			componentHolder.wvValue.loadDataWithBaseURL("", detailObject.getValue(), "",
					"utf-8", "");
		} else {
            componentHolder.llWebLayout.setVisibility(View.GONE);
			componentHolder.tvValue.setVisibility(View.VISIBLE);
			// Set again on every bind because the singleDocument branch below may have replaced
			// this listener on the recycled view.
			componentHolder.tvValue.setOnClickListener(onActionClick);
			// This call must come after setOnClickListener, because setting a listener makes a
			// view clickable. Here clickability follows the item's isHasClick flag.
			componentHolder.tvValue.setClickable(detailObject.isHasClick());
			componentHolder.tvValue.setTextColor(detailObject.getValueColor());
			// The item is attached as the tag so that listeners get it from the tapped view.
			componentHolder.tvValue.setTag(detailObject);

			// A billable item shows a read-only switch instead of text. Only "true", "Y" and "yes"
			// turn it on, and the match is case-sensitive, so "TRUE" or "y" leave it off.
			if ("billable".equals(actionType)) {
				componentHolder.tvValue.setVisibility(View.GONE);
				componentHolder.billable.setClickable(false);
				if ("true".equals(value) || "Y".equals(value) || "yes".equals(value)) {
					componentHolder.billable.setChecked(true);
				} else {
					componentHolder.billable.setChecked(false);
				}
				componentHolder.billable.setVisibility(View.VISIBLE);
			}

			if ("Address".equals(actionType)) {
				String deliveryInstructions = detailObject
						.getDeliveryInstructions();
				// The address is wrapped in blue font HTML. Delivery instructions, when present,
				// follow a comma and a line break. For example, "1 Main St" with "Gate 4" shows as
				// "1 Main St," with "Gate 4" on the next line.
				String addressValue = "<font color='#0000FF'>" + value
						+ "</font>";
				if (deliveryInstructions != null
						&& !"".equals(deliveryInstructions)) {
					componentHolder.tvValue.setText(Html.fromHtml(addressValue
							+ "," + "<br>" + deliveryInstructions));
				} else {
					componentHolder.tvValue.setText(Html.fromHtml(addressValue));
				}
			} else {
				componentHolder.tvValue.setText(value);
			}

			// A follow-up that is not completed shows the complete icon in the action area, tagged
			// with the item.
			if ("Followup".equals(actionType)
					&& !detailObject.isFollowUpCompleted()) {

				componentHolder.rlActionContaienr.setVisibility(View.VISIBLE);
				componentHolder.ivAction1.setVisibility(View.VISIBLE);
				componentHolder.ivAction1.setTag(detailObject);
				componentHolder.ivAction1
						.setImageResource(R.drawable.complete_blue);

			} else if ("Contact".equals(actionType)) {
				// Contact items replace the text with a nested ListView whose adapter gets the
				// same shared handler.
				componentHolder.tvValue.setVisibility(View.GONE);
				componentHolder.lvValue.setVisibility(View.VISIBLE);
				List<ObjectViewData> contactsList = detailObject
						.getContactObjects();
				ObjectViewContactAdapter contactAdapter = new ObjectViewContactAdapter(
						context, contactsList, onActionClick);
				componentHolder.lvValue.setAdapter(contactAdapter);
			} else if ("Array".equals(actionType)) {
				// The labels are rebuilt from scratch on each bind, and removeAllViews stops a
				// recycled row from stacking up old labels. A JSON error is only logged, so any
				// labels added before the failure stay.
				componentHolder.tvValue.setVisibility(View.GONE);
				componentHolder.listContainer.setVisibility(View.VISIBLE);
				componentHolder.listContainer.removeAllViews();
				JSONArray data = detailObject.getValueArray();
				String indexKey = detailObject.getValueKey();
				try {
					AppUtil.setFloatingObjectData(context, componentHolder.listContainer,
							data, indexKey);
				} catch (JSONException e) {
                    Log.d("ViewAdapter", "::setViewComponentData::"+ actionType+e.getMessage());
				}
			} else if ("AttendeeAndAssociate".equals(actionType)) {
				componentHolder.tvValue.setVisibility(View.GONE);
				// Uses the same rebuild pattern for attendees and also passes on the association's
				// reference id and column name.
				componentHolder.llAttendeeContainer.removeAllViews();
				componentHolder.llAttendeeContainer.setVisibility(View.VISIBLE);
				JSONArray data = detailObject.getValueArray();
				String indexKey = detailObject.getValueKey();
				long objectReferenceId = detailObject
						.getAssociationObjectRefId();
				String objectReferenceName = detailObject.getColumn();
				try {
					AppUtil.setAttendeeAndAsscoiation(context,
							componentHolder.llAttendeeContainer, data, indexKey,
							objectReferenceId, objectReferenceName);
				} catch (JSONException e) {
                    Log.d("ViewAdapter", "::setViewComponentData::"+ actionType+e.getMessage());
				}
			} else if ("singleDocument".equals(actionType)) {
				 // singleDocument text stays visible in blue. When the item has a value key,
				 // tapping it downloads that file through AppCommonUtil.
				 final String valueKey = detailObject.getValueKey();
						componentHolder.tvValue.setVisibility(View.VISIBLE);
						componentHolder.tvValue.setTextColor(Color.BLUE);
						// Once set, this listener replaces the shared handler on the recycled text
						// view. The shared handler is set again on each later bind of the row.
						if (valueKey != null) {
							componentHolder.tvValue
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AppCommonUtil appUtil = new AppCommonUtil(
													context);
											appUtil.getDownloadFileById(valueKey);
										}
									});
						}
			}
		}
	}

	/**
	 * Stored as each row's tag. Holds the header and field holders plus the profile photo views.
	 */
	private class ComponentHolder {
		public SectionViewHolder sectionViewHolder;
		public ViewHolder leftViewHolder;
		public ViewHolder rightViewHolder;
        ImageView ivContactProfile;
        LinearLayout llProfileContainer;
	}

	/**
	 * Views of a section header and the container that holds the field views.
	 */
	private class SectionViewHolder {
		View llSectionHeaderContainer;
		TextView tvSectionLabel;
		ImageView ivEdit;
		View llSectionViewsContainer;
	}

	/**
	 * Cached widgets of one field. After a bind, only the widgets that match the item's type are
	 * visible.
	 */
	private class ViewHolder {
		TextView tvLabel;
		View rlValueContainer;
		View componentContainer;
		TextView tvValue;
		ListView lvValue;
		FlowLayout listContainer;
		ViewGroup llAttendeeContainer;
		View rlActionContaienr;
		ImageView ivAction1;
		ImageView ivAction2;
		WebView wvValue;
		View tabelRowSeparator;
		Switch billable;
        Button btViewTask;
        LinearLayout llValueContainer;
        LinearLayout llWebLayout;
        TextView wvLabel;
	}

}
