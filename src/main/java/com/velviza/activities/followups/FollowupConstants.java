package com.velviza.activities.followups;

import java.util.List;

/**
 * The FollowupConstants class holds the home page views of the Followups.
 */
public class FollowupConstants {
	
	/**
	 * Lazy singleton without synchronization, so it must be used from one thread.
	 */
	private static FollowupConstants followupConstants;
	
	private List<String> homePageViews;
	
	
	/**
	 * Creates the shared instance on first use; home page views stay null until set.
	 */
	public static FollowupConstants getFollowUpConstantsInstance(){
		if(null == followupConstants){
			followupConstants = new FollowupConstants();
		}
		return followupConstants;
	}

	
	/**
	 * @param homePageViews the homePageViews to set
	 */
	public void setHomePageViews(List<String> homePageViews) {
		this.homePageViews = homePageViews;
	}


	/**
	 * @return the homePageViews
	 */
	public List<String> getHomePageViews() {
		return homePageViews;
	}

}
