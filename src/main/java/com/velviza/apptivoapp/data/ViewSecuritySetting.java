package com.velviza.apptivoapp.data;

/**
 * One view security setting of a custom app; CustomAppConfigData keeps a list of them.
 */
public class ViewSecuritySetting {
}
