/*
 * Shows the products linked to one lead or opportunity and lets the user add, delete and (for
 * opportunities) re-discount or re-status each one. getProductAssociations posts a request, and
 * every server reply comes back through onHttpResponse, which picks a branch by the callFrom tag
 * given with the request. updateItems turns a JSON item array into ItemsInformation objects, feeds
 * them to ItemsAdapter and writes a "Total: <amount> <currency>" footer. The delete and update
 * handlers later parse that footer back to adjust the total. removeObject, itemId and alertMessage
 * are set before a request or dialog and read when its reply arrives. The fetch starts in
 * onCreateView, but the list and footer it fills are found and built in onViewCreated.
 */
package com.velviza.apptivoapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.ItemsInformation;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also receives HTTP replies (OnHttpResponse) and confirm-dialog results
 * (OnAlertResponse) for the requests and dialogs it starts.
 */
public class ItemOfInterest extends Fragment implements
		OnHttpResponse, OnAlertResponse {
	Context context = null;
	private AppCommonUtil commonUtil = null;
	private ListView lvItems = null;
	private String alertMessage;
	/**
	 * Sum of the discounted amounts of all loaded items; reset and rebuilt by updateItems.
	 */
	double totalAmount = 0.00d;
	TextView amountText;
	TextView noItemsFound;
	List<ItemsInformation> itemsList = null;
	/**
	 * Item the user last chose to delete or update; the reply handlers read it to drop the item
	 * from itemsList or to adjust the footer total.
	 */
	ItemsInformation removeObject = null;
	private String objectRefName;
	long objectRefId;
	long objectId;
	/**
	 * Id of the item whose delete icon was tapped last; onAlertResponse passes it to the delete
	 * request once the user confirms.
	 */
	private String itemId;
	/**
	 * "leads" selects the lead endpoints; any other value, including the empty default, selects
	 * the opportunity endpoints.
	 */
	private String associationType;
	ItemsAdapter itemsAdapter = null;
	DefaultConstants defaultConstants;
	/**
	 * "Y" hides the add button and disables row clicks; it is only read from indexData when the
	 * parent object is an opportunity.
	 */
	String isLocked = "";
	boolean isFromOtherApp;
	FloatingActionButton floatingActionButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each argument falls back to 0, "" or false when its key is missing, so the fragment
		// expects an arguments Bundle but not every key in it.
		View rootView = inflater.inflate(R.layout.item_of_interest, container,
				false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		objectId = getArguments().containsKey("objectId") ? getArguments().getLong(
				"objectId") : 0L;
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
				.getLong("objectRefId") : 0l;
		objectRefName = getArguments().containsKey("objectRefName") ? getArguments()
				.getString("objectRefName") : "";
		isFromOtherApp = getArguments().containsKey("isFromOtherApp") ?
				getArguments().getBoolean("isFromOtherApp") : false;
		associationType = getArguments().containsKey("associationType") ? getArguments()
				.getString("associationType") : "";
		String strIndexData = getArguments().containsKey("indexData") ? getArguments().getString("indexData"): "";
		// Pan mode keeps the focused discount field visible without resizing the list; the home
		// action switches back to resize mode.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// A parse failure only logs, leaving isLocked empty, so the list stays editable.
		if(AppConstants.OBJECT_OPPORTUNITIES == objectId){
            try {
                isLocked = new JSONObject(strIndexData).optString("isLocked");
            }catch (JSONException e){
                Log.d("ItemOfItrest::", "onCreateView: "+e.getMessage());
            }
        }
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// This request needs context and commonUtil, so it must run after they are assigned just
		// above.
		getProductAssociations();
		String mScreenName = commonUtil.getObjectToApp(String.valueOf(objectId))+": Collaboration" ;
		AppAnalyticsUtil.setAnalytics(mScreenName +": "+getResources().getString(R.string.items_of_interest));
		floatingActionButton = (FloatingActionButton)rootView.findViewById(R.id.fab_createaction);
        int switchColor = getResources().getColor(R.color.primary);
        floatingActionButton.setColor(switchColor);
		// A locked opportunity gets no add button; every other case shows it.
		if("Y".equals(isLocked)){
			floatingActionButton.setVisibility(View.GONE);
		}else {
			floatingActionButton.setVisibility(View.VISIBLE);
		}
		floatingActionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				switchAddItems();
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lvItems = (ListView) view.findViewById(R.id.item_of_interest_list);
		noItemsFound = (TextView) view.findViewById(R.id.no_items_found);
		// Footer holds the bold total line plus the shared "view more" footer with its progress
		// bar hidden. It is added here, before updateItems sets an adapter, because older Android
		// versions only accept footers added before setAdapter.
		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setGravity(Gravity.END);
		amountText = new TextView(context);
		// 5 dp padding converted to pixels for the current screen density.
		int padding = (int)commonUtil.convertDpValueToPx(context, 5);
		amountText.setPadding(padding, padding, padding, padding);
		amountText.setGravity(Gravity.END);
		amountText.setTypeface(null, Typeface.BOLD);
		amountText.setTextColor(Color.BLACK);
		footerLayout.addView(amountText);
		LayoutInflater li = LayoutInflater.from(context);
		View v = li.inflate(R.layout.view_more_footer, footerLayout, false);
		v.findViewById(R.id.pb_view_more).setVisibility(View.GONE);
		footerLayout.addView(v);
		lvItems.addFooterView(footerLayout);
		lvItems.setFooterDividersEnabled(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Hides the create action, since this screen adds items through the floating button
		// instead.
		MenuItem cancel = menu.findItem(R.id.action_create);
		cancel.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        // On the up/home action the soft-input mode set in onCreateView is undone; when opened
        // from another app the home page for this object is shown. The call then still falls
        // through to the superclass.
        if (id == android.R.id.home) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if(isFromOtherApp){
				VelvizaHomePage velvizaLandingPage = (VelvizaHomePage) getActivity();
				if (velvizaLandingPage != null) {
					velvizaLandingPage.switchHomePage(objectId, null, null, 0l, null);
				}
			}
		}
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Opens AddItemOfInterest with the same object, reference and association arguments this
	 * fragment received.
	 */
	private void switchAddItems() {
		Bundle args = new Bundle();
		args.putLong("objectId", objectId);
		args.putLong("objectRefId", objectRefId);
		args.putString("objectRefName", objectRefName);
		args.putString("associationType", associationType);
		args.putBoolean("isFromActivitiesList", false);
		// When this fragment is nested, the parent fragment's tag is passed as fragmentName;
		// otherwise this fragment's own tag is passed.
		String currentFragment = getTag();
		Fragment fragmentParent = getParentFragment();
		if (fragmentParent != null) {
			currentFragment = fragmentParent.getTag();
		}
		args.putString("fragmentName", currentFragment);
		AddItemOfInterest addItem = new AddItemOfInterest();
		addItem.setArguments(args);

		VelvizaHomePage velvizaLandingPage = (VelvizaHomePage) getActivity();
		if (velvizaLandingPage != null) {
			velvizaLandingPage.switchFragment(addItem, "AddItemsofInterest");
		}
	}

	/**
	 * Picks the lead or opportunity endpoint and also sets the text the delete dialog will show.
	 * The callFrom tag ("getProductAssociations" or "getOpportunityProduct") decides which branch
	 * of onHttpResponse parses the reply.
	 */
	public void getProductAssociations() {
		String httpURL = "";
		String callFrom = "";
		ConnectionList parameters = new ConnectionList();
		if ("leads".equals(associationType)) {
			alertMessage = "Do you want to delete this item from lead?";
			httpURL = "dao/lead?a=getProductLeadAssociations";
			parameters.add(new VelvizaNameValuePair("leadId", String
					.valueOf(objectRefId)));
			callFrom = "getProductAssociations";
		} else {
			alertMessage = "Do you want to delete this item from opportunity?";
			httpURL =  "dao/v6/opportunities?a=getById&ac=opportunities";
			parameters.add(new VelvizaNameValuePair("opportunityId", String
					.valueOf(objectRefId)));
			callFrom = "getOpportunityProduct";
		}
		parameters.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, httpURL, parameters,
				ItemOfInterest.this, "post", callFrom, false);
	}

	/**
	 * Adapter over the same list object as itemsList, so removing from itemsList and calling
	 * notifyDataSetChanged updates the rows.
	 */
	class ItemsAdapter extends ArrayAdapter<ItemsInformation> {
		Context context;
		int resourceId;
		List<ItemsInformation> data;

		public ItemsAdapter(Context context, int resource,
				List<ItemsInformation> data) {
			super(context, resource, data);
			this.context = context;
			resourceId = resource;
			this.data = data;

		}

		/**
		 * Count comes straight from the backing list, so it follows removals made through
		 * itemsList.
		 */
		public int getCount() {
			return data.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view state and listener below is set again on each bind
			// and nothing from a previous item may be left behind.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				row = inflater.inflate(resourceId, parent, false);
			}
			LinearLayout llayListContainer = (LinearLayout)row.findViewById(R.id.list_container);
			LinearLayout llayListDetailedContainer = (LinearLayout)row.findViewById(R.id.llay_detailed_container);
			TextView tvItemTopRightColumn = (TextView) row.findViewById(R.id.item_top_right);
			TextView tvItemTopLeftColumn = (TextView) row.findViewById(R.id.item_top_left);
			TextView tvItemBottomRightColumn = (TextView) row.findViewById(R.id.item_bottom_right);

			TextView tvNumber = (TextView) row.findViewById(R.id.item_number);
			TextView tvNumberLabel = (TextView) row.findViewById(R.id.item_number_label);
			TextView tvName = (TextView) row.findViewById(R.id.item_name);
			TextView tvNameLabel = (TextView) row.findViewById(R.id.item_name_label);
			TextView tvCategory = (TextView) row.findViewById(R.id.item_category);
			TextView tvCategoryLabel = (TextView) row.findViewById(R.id.item_category_label);
			TextView tvQuantity = (TextView) row.findViewById(R.id.item_quantity);
			TextView tvQuantityLabel = (TextView) row.findViewById(R.id.item_quantity_label);
			TextView tvPrice = (TextView) row.findViewById(R.id.item_price);
			TextView tvPriceLabel = (TextView) row.findViewById(R.id.item_price_label);
			TextView tvAmount = (TextView) row.findViewById(R.id.item_amount);
			TextView tvAmountLabel = (TextView) row.findViewById(R.id.item_amount_label);
			TextView tvDescription = (TextView) row.findViewById(R.id.item_description);
			TextView tvDescriptionLabel = (TextView) row.findViewById(R.id.item_description_label);
			ImageView ivDelete = (ImageView) row.findViewById(R.id.item_delete);
			ImageView ivUpdate = (ImageView) row.findViewById(R.id.item_update);
			ivUpdate.setColorFilter(AppCommonUtil.getColor(context, R.color.session_photo_scrim), PorterDuff.Mode.SRC_IN);
			LinearLayout llayStatusContainer = (LinearLayout) row.findViewById(R.id.ll_status_container);
			TableRow trDiscount = (TableRow) row.findViewById(R.id.tr_discount);
			final EditText etDiscount = (EditText) row.findViewById(R.id.et_discount);

			tvNumberLabel.setTypeface(null, Typeface.BOLD);
			tvNameLabel.setTypeface(null, Typeface.BOLD);
			tvQuantityLabel.setTypeface(null, Typeface.BOLD);
			tvPriceLabel.setTypeface(null, Typeface.BOLD);
			tvAmountLabel.setTypeface(null, Typeface.BOLD);
			tvCategoryLabel.setTypeface(null, Typeface.BOLD);
			tvDescriptionLabel.setTypeface(null, Typeface.BOLD);

			final ItemsInformation item = data.get(position);
			// Each bind starts with the collapsed summary layout, whatever state the recycled row
			// was in.
			llayListContainer.setVisibility(View.VISIBLE);
			llayListDetailedContainer.setVisibility(View.GONE);

			String itemCode = context.getResources().getString(R.string.item_number)+
					" "+item.getItemCode();
			tvItemTopRightColumn.setText(itemCode);
			tvItemTopLeftColumn.setText(item.getItemName());
			// The price goes through BigDecimal and back to double before formatting with two
			// decimals; for example 12.5 becomes "12.50" followed by the user's currency code.
			String priceItem = (String.format("%.2f",
					Double.parseDouble(BigDecimal.valueOf(item.getItemPrice())
							.toPlainString())))
					+ " "
					+ defaultConstants.getUserData().getCurrencyCode();
			tvItemBottomRightColumn.setText(priceItem);

			tvNumber.setText(item.getItemCode());
			tvName.setText(item.getItemName());
			tvCategory.setText(item.getCategoryNames());
			tvDescription.setText(item.getDescription());
			tvQuantity.setText(item.getQuantity() + "");
			String price = (String.format("%.2f",
					Double.parseDouble(BigDecimal.valueOf(item.getItemPrice())
							.toPlainString())))
					+ " "
					+ defaultConstants.getUserData().getCurrencyCode();
			tvPrice.setText(price);
			// The stored amount is quantity times price without discount, so this first display
			// omits the discount until the watcher or spinner recomputes it.
			final String amountOfItem = (String.format("%.2f", Double
					.parseDouble(BigDecimal.valueOf(item.getAmount())
							.toPlainString())))
					+ " "
					+ defaultConstants.getUserData().getCurrencyCode();
			final TextView itemAmount = tvAmount;
			itemAmount.setText(amountOfItem);
			// Captures the row's item into removeObject and itemId before the dialog, because the
			// confirm result only carries the "deleteItem" tag, not the item.
			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeObject = item;
					AlertDialogUtil alertDialog = new AlertDialogUtil();
					alertDialog.alertDialogBuilder(context, "Warning",
							alertMessage, 2, ItemOfInterest.this, "deleteItem", 1,
							null);
					itemId = item.getItemId();
				}
			});
			// For opportunities the category and description slots are relabelled as status and
			// discount, and the status spinner, discount row and update icon are shown.
			if(AppConstants.OBJECT_OPPORTUNITIES == objectId) {
				final Spinner spStatus = (Spinner) row.findViewById(R.id.sp_status);
				final Spinner spDiscount = (Spinner) row.findViewById(R.id.sp_discount);
				tvCategoryLabel.setText(R.string.status_string);
				tvDescriptionLabel.setText(R.string.discount);
				tvDescription.setVisibility(View.GONE);
				tvCategory.setVisibility(View.GONE);
				llayStatusContainer.setVisibility(View.VISIBLE);
				trDiscount.setVisibility(View.VISIBLE);
				ivUpdate.setVisibility(View.VISIBLE);
				String discountAmount = String.valueOf(item.getDiscountAmount());
				// The watcher from the previous bind is kept in the view tag; removing it before
				// setText stops the old row's item from being recalculated and keeps the initial
				// fill from firing a recalculation.
				etDiscount.removeTextChangedListener((TextWatcher) etDiscount.getTag());
				etDiscount.setText(discountAmount);
				// Spinner indexes follow the item values: "%" maps to 0 and any other type to 1;
				// status "Won" maps to 1, "Lost" to 2 and anything else, such as "Please Choose",
				// to 0.
				spDiscount.setSelection(item.getDiscountType().equals("%") ? 0 : 1);
				spStatus.setSelection("Won".equals(item.getStatus()) ? 1 : "Lost".equals(item.getStatus()) ? 2 : 0);
				// The new watcher is stored in the tag so the next bind of this recycled row can
				// remove it.
				etDiscount.setTag(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}

					@Override
					public void afterTextChanged(Editable s) {
						String discount = s.toString();
						setItemAmount(discount, spDiscount, itemAmount, item);
					}
				});
				etDiscount.addTextChangedListener((TextWatcher) etDiscount.getTag());

				// Changing the discount type recomputes the shown amount with the current text,
				// e.g. switching 10 from "%" to a fixed amount.
				spDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						String discount = etDiscount.getText().toString();
						setItemAmount(discount, spDiscount, itemAmount, item);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// Sends the edited discount and status. Blank or a lone "." counts as 0 so
				// parseDouble does not throw, and the row collapses before the request.
				ivUpdate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						String discountAmount = etDiscount.getText().toString();
						discountAmount = "".equals(discountAmount.trim()) || ".".equals(discountAmount.trim()) ? "0":discountAmount;
						llayListContainer.setVisibility(View.VISIBLE);
						llayListDetailedContainer.setVisibility(View.GONE);
						// Unlike setItemAmount, this starts from the stored item amount rather
						// than recomputing price times quantity.
						double discount = Double.parseDouble(discountAmount.trim());
						double amountTotal = Double.parseDouble(BigDecimal.valueOf(item.getAmount()).toPlainString());
						String discountType = (String) spDiscount.getSelectedItem();
						double grossAmount = discountCalculation(discount,discountType,amountTotal);
						String itemStatus = (String) spStatus.getSelectedItem();
						updateOpportunitiesItem(item,discount,discountType,itemStatus,grossAmount);
					}
				});
			}
			// Tapping toggles between summary and detail. On expand the discount text is reset to
			// the stored value, which (for opportunities) fires the watcher and redraws the amount
			// from that stored discount.
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(llayListContainer.getVisibility() == View.VISIBLE){
						llayListDetailedContainer.setVisibility(View.VISIBLE);
						etDiscount.setText(""+item.getDiscountAmount());
						llayListContainer.setVisibility(View.GONE);
					}else {
						llayListContainer.setVisibility(View.VISIBLE);
						llayListDetailedContainer.setVisibility(View.GONE);
					}
				}
			});
			// Locked rows keep their listeners but are made unclickable and disabled.
			if("Y".equals(isLocked)){
				ivDelete.setClickable(false);
				row.setClickable(false);
				row.setEnabled(false);
			}
			return row;
		}

	}

	/**
	 * "%" takes a percentage off, any other type (including null) subtracts a fixed amount: 200
	 * with 10 "%" gives 180, with 15 of another type gives 185. Neither case clamps at zero.
	 */
	private double discountCalculation(double discount,String discountType,double amountTotal){
		if("%".equals(discountType)){
			amountTotal = amountTotal - ((discount * amountTotal) / 100);
		}else {
			amountTotal = amountTotal - discount;
		}
		return amountTotal;
	}

	/**
	 * Recomputes only the shown amount from price times quantity and the current discount; the
	 * item itself is not modified. Example: price 25, quantity 4, "%" discount 5 gives 100 - 5 =
	 * 95.00 plus the currency code.
	 */
	@SuppressLint("DefaultLocale")
    private void setItemAmount(String discountAmount,Spinner spDiscount, TextView itemAmount,final ItemsInformation item){
		// Blank or "." input becomes "0" so parseDouble does not throw while the user is still
		// typing.
		discountAmount = "".equals(discountAmount.trim()) || ".".equals(discountAmount.trim()) ? "0":discountAmount;
		double discount = Double.parseDouble(discountAmount.trim());
		double price = item.getItemPrice();
		double quantity = item.getQuantity();
		double amountTotal = Double.parseDouble(BigDecimal.valueOf(price * quantity).toPlainString());
		String discountType = (String) spDiscount.getSelectedItem();
		double grossAmount = discountCalculation(discount,discountType,amountTotal);
		grossAmount = Double.parseDouble(BigDecimal.valueOf(grossAmount).toPlainString());
		String amountOfItem = (String.format("%.2f", grossAmount))
				+ " "
				+ defaultConstants.getUserData().getCurrencyCode();
		itemAmount.setText(amountOfItem);
	}

	/**
	 * Builds the item as one JSON object sent in the idxOpportunityItem parameter, tagged
	 * "updateOpportunityItem" for the reply.
	 */
	private void updateOpportunitiesItem(ItemsInformation item, double discount,
												 String discountType, String itemStatus, double grossAmount){
		ConnectionList parameters = new ConnectionList();
		String url = "dao/v6/opportunities?a=updateOpportunityItem";
		try {
			JSONObject idxOpportunityItem = new JSONObject();
			idxOpportunityItem.put("itemId",item.getItemId());
			idxOpportunityItem.put("itemName",item.getItemName());
			idxOpportunityItem.put("price",item.getItemPrice());
			idxOpportunityItem.put("quantity",item.getQuantity());
			idxOpportunityItem.put("opportunityId",objectRefId);
			idxOpportunityItem.put("id",item.getId());
			// org.json removes a key put with a null value, so a "Please Choose" status leaves
			// status out of the object.
			if("Please Choose".equals(itemStatus)){
				idxOpportunityItem.put("status",null);
			}else {
				idxOpportunityItem.put("status",itemStatus);
			}
			idxOpportunityItem.put("discount",discount);
			idxOpportunityItem.put("discountType",discountType);
			idxOpportunityItem.put("totalAmount",grossAmount);

			parameters.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			parameters.add(new VelvizaNameValuePair("opportunityId",String.valueOf(objectRefId)));
			parameters.add(new VelvizaNameValuePair("idxOpportunityItem",
					String.valueOf(idxOpportunityItem)));
			// The item's amount is overwritten with the discounted total before the reply, so
			// later handling of this item sees the discounted figure.
			removeObject = item;
			removeObject.setAmount(grossAmount);
			commonUtil.executeHttpCall(context, url, parameters,
					ItemOfInterest.this, "post", "updateOpportunityItem", false);
		}catch (JSONException e){
			Log.d("ItemOfInterest:", "updateOpportunitiesItem: "+e.getMessage());
		}
	}

	/**
	 * Only the positive button of the "deleteItem" dialog deletes; any other button or dialog tag
	 * does nothing.
	 */
	@Override
	public void onAlertResponse(int which, String dialogFrom, View view) {
		if ("deleteItem".equals(dialogFrom)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				deleteProductAssociationsbyId(itemId);
			}
		}
	}

	/**
	 * Removes one item using the lead or opportunity endpoint chosen by associationType; the
	 * callFrom tag selects how onHttpResponse handles the reply.
	 */
	private void deleteProductAssociationsbyId(String itemId) {
		String url = "";
		String callFrom = "";
		ConnectionList parameters = new ConnectionList();
		parameters.add(new VelvizaNameValuePair("itemId",itemId));
		if ("leads".equals(associationType)) {
			url = "dao/lead?a=deleteLeadAssociationsbyId";
			parameters.add(new VelvizaNameValuePair("leadId", String
					.valueOf(objectRefId)));
			callFrom = "deleteProductAssociationsbyId";
		} else {
			url =  "dao/v6/opportunities?a=deleteItemAssociationByOpportunitiesId";
			parameters.add(new VelvizaNameValuePair("opportunityId", String
					.valueOf(objectRefId)));
			callFrom = "deleteOpportunityItem";
		}
		parameters.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));

		commonUtil.executeHttpCall(context, url, parameters,
				ItemOfInterest.this, "post", callFrom, false);
	}

	/**
	 * Replaces itemsList with items parsed from the array, using defaults for missing keys: empty
	 * strings, 0 quantity and price, discount type "%", status "Please Choose". Each item stores
	 * its undiscounted amount while the total adds the discounted one; quantity 3, price 20 and 10
	 * "%" store 60 and add 54.
	 */
	public void updateItems(JSONArray itemsArray) throws JSONException {
		itemsList = new ArrayList<>();
		totalAmount = 0.00d;
		int length = itemsArray.length();
		for (int index = 0; index < length; index++) {
			JSONObject itemObj = itemsArray.getJSONObject(index);
			ItemsInformation items = new ItemsInformation();
			items.setItemId(itemObj.has("itemId") ? itemObj.getString("itemId")
					: "");
			items.setItemCode(itemObj.has("itemCode") ? itemObj
					.getString("itemCode") : "");
			items.setItemName(itemObj.has("itemName") ? itemObj
					.getString("itemName") : "");
			items.setCategoryNames(itemObj.has("categoryNames") ? itemObj
					.getString("categoryNames") : "");
			items.setQuantity(itemObj.has("quantity") ? itemObj
					.getLong("quantity") : 0);
			items.setDescription(itemObj.has("description") ? itemObj
					.getString("description") : "");
			items.setDiscountAmount(itemObj.has("discount") ? itemObj
					.getDouble("discount") : 0.00d);
			items.setDiscountType(itemObj.has("discountType") ? itemObj
					.getString("discountType"): "%");
			items.setStatus(itemObj.has("status") ? itemObj
					.getString("status"): "Please Choose");
			items.setId(itemObj.has("id") ? itemObj
					.getString("id"): "");
			// Opportunity replies carry the price under "price", lead replies under "itemPrice".
			if(AppConstants.OBJECT_OPPORTUNITIES == objectId) {
				items.setItemPrice(itemObj.has("price") ? itemObj
						.getDouble("price") : 0.00d);
			}else {
				items.setItemPrice(itemObj.has("itemPrice") ? itemObj
						.getDouble("itemPrice") : 0.00d);
			}
			double amountOfItem = items.getQuantity() * items.getItemPrice();
			items.setAmount(amountOfItem);
			double grossAmount = discountCalculation(items.getDiscountAmount(),items.getDiscountType(),amountOfItem);
			totalAmount = totalAmount + grossAmount;
			itemsList.add(items);
		}
		// A new adapter is built on each call, so the list always points at the current itemsList.
		itemsAdapter = new ItemsAdapter(context, R.layout.item_of_interest_row,
				itemsList);
		// This "Total: <number> <currency>" layout is what the delete and update handlers split on
		// spaces and parse back.
		amountText.setText("Total: "+(String.format("%.2f", Double.parseDouble(BigDecimal.valueOf(totalAmount).toPlainString())))
				+ " " + defaultConstants.getUserData().getCurrencyCode());
		lvItems.setAdapter(itemsAdapter);
		itemsAdapter.notifyDataSetChanged();
		lvItems.invalidate();
	}

	@Override
	public void onHttpResponse(final String responseString, final String fromObject)
			throws JSONException, ParseException {
		// Replies that are null, or arrive while the fragment is not visible, are dropped; the
		// progress overlay is still removed below.
		if (responseString != null && isVisible()) {
			if ("getProductAssociations".equals(fromObject)) {
				totalAmount = 0.00d;
				JSONArray itemsArray = new JSONArray(
						responseString);
				// An empty array shows the no-items text and hides the list, leaving the previous
				// adapter unchanged.
				if (itemsArray.length() == 0) {
					noItemsFound.setVisibility(View.VISIBLE);
					lvItems.setVisibility(View.GONE);
				} else {
					noItemsFound.setVisibility(View.GONE);
					lvItems.setVisibility(View.VISIBLE);
					updateItems(itemsArray);
				}
			} else if ("getOpportunityProduct".equals(fromObject)) {
				totalAmount = 0.00d;
				JSONObject jsonObject = new JSONObject(responseString);
				JSONArray itemsArray = jsonObject.optJSONArray("items");
				// optJSONArray returns null when "items" is absent, so a reply without it is
				// shown as having no items.
				if (itemsArray == null || itemsArray.length() == 0) {
					noItemsFound.setVisibility(View.VISIBLE);
					lvItems.setVisibility(View.GONE);
				} else {
					noItemsFound.setVisibility(View.GONE);
					lvItems.setVisibility(View.VISIBLE);
					updateItems(itemsArray);
				}
			} else if ("deleteProductAssociationsbyId".equals(fromObject)) {
				JSONObject result = new JSONObject(responseString);
				String deleted = result.has("result") ? result
						.getString("result") : "";
				if ("yes".equals(deleted)) {
				}

				if (removeObject != null) {
					Toast.makeText(
							context,
							getString(R.string.item) + " "
									+ getString(R.string.deleted) + ".",
							Toast.LENGTH_LONG).show();

					double amount = removeObject.getAmount();

					// The running total is read back from the footer text, so this relies on the
					// "Total: <number> <currency>" format written by updateItems; token [1] is the
					// number. For example, "Total: 150.00 USD" gives 150.00, and deleting an item
					// of amount 40 leaves 110.00.
					double amountText = NumberFormat.getInstance().parse(this.amountText
							.getText().toString().split(" ")[1]).doubleValue();
					amountText = amountText - amount;
					this.amountText.setText("Total: "
							+ String.format("%.2f", amountText)
							+ " "
							+ defaultConstants.getUserData().getCurrencyCode());
					// Removal is by object reference, which works because removeObject was taken
					// from this same list.
					itemsList.remove(removeObject);

					if (itemsList.size() == 0) {
						noItemsFound.setVisibility(View.VISIBLE);
						lvItems.setVisibility(View.GONE);
					}

					if (itemsAdapter != null) {
						itemsAdapter.notifyDataSetChanged();
					}
				}
			} else if ("deleteOpportunityItem".equals(fromObject) || "updateOpportunityItem".equals(fromObject)){
				// Refresh the opportunity a moment after the item change
				Handler handler = new Handler();
				// After the delay, the opportunity id is taken from "id", or from "opportunityId"
				// if "id" is missing or empty; with neither, nothing is refreshed. Deletes pass
				// "delete" and updates pass "updateItem" to updateOpportunity.
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							JSONObject result = new JSONObject(responseString);
							String opportunityId = result.has("id") ? result.getString("id"):"";
							if("".equals(opportunityId)){
								opportunityId = result.has("opportunityId") ? result.getString("opportunityId"):"";
							}
							if(!"".equals(opportunityId)) {
								if ("deleteOpportunityItem".equals(fromObject)) {
									commonUtil.updateOpportunity(opportunityId, result, ItemOfInterest.this, "delete");
								} else {
									commonUtil.updateOpportunity(opportunityId, result, ItemOfInterest.this, "updateItem");
								}
							}
						}catch (JSONException e){
							Log.d("ItemOfInterest::", "run: "+e.getMessage());
						}
					}
				}, 1000);
			}else if(fromObject.startsWith("updateOpportunity")){
				// Only the "updateOpportunity_updateItem" tag is treated as an update; every other
				// tag starting with "updateOpportunity" is treated as a delete. An update reply
				// with no items leaves the list as it was.
				if("updateOpportunity_updateItem".equals(fromObject)){
					JSONObject result = new JSONObject(responseString);
					JSONObject opportunityObj = result.optJSONObject("opportunity");
					JSONArray itemsArray = opportunityObj.optJSONArray("items");
					if(itemsArray != null && itemsArray.length() > 0)
						updateItems(itemsArray);
					Toast.makeText(
							context,
							getString(R.string.item) + " "
									+ getString(R.string.updated) + ".",
							Toast.LENGTH_LONG).show();
				}else {
					// Delete after refresh: the item's discounted amount is subtracted from the
					// footer. An amount of 60 with 10 "%" removes 54, so "Total: 150.00" becomes
					// 96.00.
					Toast.makeText(
							context,
							getString(R.string.item) + " "
									+ getString(R.string.deleted) + ".",
							Toast.LENGTH_LONG).show();
					itemsList.remove(removeObject);

					if (itemsList.size() == 0) {
						noItemsFound.setVisibility(View.VISIBLE);
						lvItems.setVisibility(View.GONE);
					}
					double amount = discountCalculation(removeObject.getDiscountAmount(), removeObject.getDiscountType(), removeObject.getAmount());

					double amountText = NumberFormat.getInstance().parse(this.amountText
							.getText().toString().split(" ")[1]).doubleValue();
					amountText = amountText - amount;
					this.amountText.setText("Total: "
							+ String.format("%.2f", amountText)
							+ " "
							+ defaultConstants.getUserData().getCurrencyCode());
				}
				if (itemsAdapter != null) {
					itemsAdapter.notifyDataSetChanged();
				}
			}
		}
		// Runs for every reply, including ones dropped above, so the overlay never outlives a
		// request.
		ProgressOverlay.removeProgress();
	}

	/**
	 * When shown again with isRefresh set, the reference id and name are re-read from the
	 * arguments and the flag is cleared, so each refresh request reloads once, a second later. A
	 * missing name becomes null here, not "" as in onCreateView.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getArguments() != null) {
			boolean refreshData = getArguments().containsKey("isRefresh") ? getArguments()
					.getBoolean("isRefresh") : false;
			if (refreshData) {
				objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
                        .getLong("objectRefId") : 0l;
				objectRefName = getArguments().containsKey("objectRefName") ? getArguments()
                        .getString("objectRefName") : null;
				getArguments().putBoolean("isRefresh", false);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getProductAssociations();
					}
				}, 1000);
			}
		}
	}
}
