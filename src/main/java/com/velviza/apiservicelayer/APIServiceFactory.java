/*
 * Contract for picking the APIService that handles a given object id and work-queue flag.
 */
package com.velviza.apiservicelayer;

public interface APIServiceFactory {

    APIService getAPIService(long objectId,boolean isMyWorkQueue);
}
