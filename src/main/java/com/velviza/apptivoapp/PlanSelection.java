/*
 * Pricing-plan screen offering two plans, each with a collapsible feature section kept in a
 * ViewStub. onCreate locks the orientation from a resource value and builds the page. Tapping a
 * plan's text opens registration with that plan's code. Tapping a plan's image toggles its feature
 * section and swaps the arrow icon, and a boolean per plan tracks whether the section is open.
 * Both stubs are inflated up front and hidden straight away, so the toggles only change
 * visibility.
 */
package com.velviza.apptivoapp;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apputil.PageNavigation;

public class PlanSelection extends AppCompatActivity {
    /**
     * Both start false, matching the hidden state the sections are put in during initPage.
     */
    boolean preimiumStubCheck = false;
    boolean enterpriseStubCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A resource value of 0 forces landscape and 1 forces portrait; any other value leaves the
        // requested orientation unchanged.
        int orientation = this.getResources().getInteger(R.integer.orientation);
        if (orientation == 0) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.plan_selection);
        initPage();

    }

    private void initPage() {
        final ViewStub premiumViewStub = (ViewStub) findViewById(R.id.preimium_view_stub);
        final ViewStub enterpriseViewStub = (ViewStub) findViewById(R.id.enterprise_view_stub);
        final ImageView premiumImage = (ImageView) findViewById(R.id.premium_image);
        final ImageView enterpriseImage = (ImageView) findViewById(R.id.enterprise_image);
        final RelativeLayout premiumTextLayout = (RelativeLayout) findViewById(R.id.premium_text_layout);
        final TextView premiumText = (TextView)findViewById(R.id.premium_text);
        final TextView enterpriseText = (TextView)findViewById(R.id.enterprise_text);
        final TextView trialText = (TextView)findViewById(R.id.trial_text);
        final RelativeLayout enterpriseTextLayout = (RelativeLayout) findViewById(R.id.enterprise_text_layout);
        final View premiumImageLayout = findViewById(R.id.premium_image_layout);
        final View enterpriseImageLayout  =  findViewById(R.id.enterprise_image_layout);
        final TextView enterprisePrice = (TextView)findViewById(R.id.enterprise_price);
        final TextView premiumPrice = (TextView)findViewById(R.id.premium_price);
        final TextView recommended = (TextView)findViewById(R.id.recommended);
        trialText.setTypeface(null, Typeface.BOLD);
        premiumText.setTypeface(null, Typeface.BOLD);
        enterpriseText.setTypeface(null,Typeface.BOLD);
        enterprisePrice.setTypeface(null,Typeface.BOLD);
        premiumPrice.setTypeface(null,Typeface.BOLD);
        recommended.setTypeface(null,Typeface.BOLD);
        AppAnalyticsUtil.setAnalytics(getResources().getString(R.string.sign_up_string)+": "+getResources().getString(R.string.pricing_plans));
        Toolbar toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Inflating now lets the features heading be styled before the section is ever shown.
        // After inflation, setVisibility on the stub is passed on to the inflated view, which is
        // what the hide and the toggles rely on.
        View premiumPlanPage = premiumViewStub.inflate();
        LinearLayout premiumPlansView = (LinearLayout)premiumPlanPage.findViewById(R.id.preimium_plans_layout);
        TextView premiunFeature = (TextView)premiumPlansView.findViewById(R.id.features);
        premiunFeature.setTypeface(null, Typeface.BOLD);
        premiumViewStub.setVisibility(View.GONE);
        View enterprisePlanPage = enterpriseViewStub.inflate();
        LinearLayout enterprisePlansView = (LinearLayout)enterprisePlanPage.findViewById(R.id.enterprise_plans_layout);
        TextView enterpriseFeatures = (TextView)enterprisePlansView.findViewById(R.id.features);
        enterpriseFeatures.setTypeface(null, Typeface.BOLD);
        enterpriseViewStub.setVisibility(View.GONE);
        premiumTextLayout.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // Each text layout passes its own fixed plan code to
                                                     // the registration page.
                                                     PageNavigation.showRegistration(PlanSelection.this, "PLAN_10");
                                                 }
                                             }
        );
        enterpriseTextLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    PageNavigation.showRegistration(PlanSelection.this,"PLAN_25");
                                                }
                                            }
        );
        premiumImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open sections are hidden with the next-item arrow; closed ones are shown with
                // the expand arrow. The flag is flipped to match.
                if(preimiumStubCheck) {
                    premiumViewStub.setVisibility(View.GONE);
                    preimiumStubCheck = false;
                    premiumImage.setImageResource(R.drawable.ic_action_next_item);
                }
                else {
                    premiumViewStub.setVisibility(View.VISIBLE);
                    preimiumStubCheck = true;
                    premiumImage.setImageResource(R.drawable.ic_action_expand);
                }

            }
        }
        );
        enterpriseImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the enterprise section, tracked by its own flag, so the two
                // sections open and close independently.
                if(enterpriseStubCheck) {
                    enterpriseViewStub.setVisibility(View.GONE);
                    enterpriseStubCheck = false;
                    enterpriseImage.setImageResource(R.drawable.ic_action_next_item);
                }
                else {
                    enterpriseViewStub.setVisibility(View.VISIBLE);
                    enterpriseStubCheck = true;
                    enterpriseImage.setImageResource(R.drawable.ic_action_expand);
                }

            }
        }
        );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button behaves like the back key, and the superclass result is
                // still returned.
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

}
