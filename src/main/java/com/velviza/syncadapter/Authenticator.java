package com.velviza.syncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velviza.apptivoapp.SignIn;
import com.velviza.apputil.AppConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;

/**
 * Authenticator of the account type that contact sync runs for. The account is added from
 * Settings after sign in; adding one from the device settings opens the sign in screen, and the
 * auth token is the current session key.
 */
class Authenticator extends AbstractAccountAuthenticator {

	private final Context context;

	Authenticator(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
			String authTokenType, String[] requiredFeatures, Bundle options) {
		Intent intent = new Intent(context, SignIn.class);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) throws NetworkErrorException {
		Bundle result = new Bundle();
		if (!AppConstants.AUTHTOKEN_TYPE.equals(authTokenType)) {
			result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
			return result;
		}
		String sessionKey = VelvizaGlobalConfigData.sessionKey;
		// Without a session the user has to sign in again.
		if (sessionKey == null || "".equals(sessionKey)) {
			return addAccount(response, account.type, authTokenType, null, options);
		}
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, AppConstants.ACCOUNT_TYPE);
		result.putString(AccountManager.KEY_AUTHTOKEN, sessionKey);
		return result;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		return AppConstants.AUTHTOKEN_TYPE.equals(authTokenType) ? authTokenType : null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}
}
