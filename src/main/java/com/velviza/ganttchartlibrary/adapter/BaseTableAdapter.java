package com.velviza.ganttchartlibrary.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Common base of the table adapters: keeps the observers registered with it.
 */
public abstract class BaseTableAdapter implements TableAdapter {
	private final DataSetObservable dataSetObservable = new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
