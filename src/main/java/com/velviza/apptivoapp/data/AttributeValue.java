package com.velviza.apptivoapp.data;

/**
 * One value of a custom attribute; CustomAttribute keeps a list of them.
 */
public class AttributeValue {
}
