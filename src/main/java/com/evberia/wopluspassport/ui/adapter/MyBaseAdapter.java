package com.evberia.wopluspassport.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Keeps its own copy of the registered observers, so notifyDataSetChanged(int) can decide which
 * observers are called and how often.
 */
public class MyBaseAdapter extends BaseAdapter {

	private int postionMax ;
	private int flag ;
	/**
	 * Flag 1 sets postionMax to 0 and flag 2 sets it to 20. Any other flag keeps the previous
	 * postionMax.
	 */
	public void notifyDataSetChanged(int flag) {
		this.flag = flag ;
		switch (flag) {
		case 1:
			postionMax = 0;
			break;
		case 2: 
			postionMax = 20 ;
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}
	
	 /**
     * Notifies the attached View that the underlying data has been changed
     * and it should refresh itself.
     */
    public void notifyDataSetChanged() {
        synchronized(mObservers) {
            // since onChanged() is implemented by the app, it could do anything, including
            // removing itself from {@link mObservers} - and that could cause problems if
            // an iterator is used on the ArrayList {@link mObservers}.
            // to avoid such problems, just march thru the list in the reverse order.
        	if(flag == 2){
        		// Flag 2 applies to one notification only.
        		flag = 0 ;
        		// Calls only the observers from index postionMax - 1 on; with postionMax 20,
        		// fewer than 20 observers give no call.
        		for (int i = mObservers.size() - 1; i >= postionMax-1; i--) {
        			mObservers.get(i).onChanged();
        		}
        	}else{
        		for (int i = mObservers.size() - 1; i >= 0; i--) {
        			mObservers.get(i).onChanged();
        		}
        	}
        	
        }
    }
	
    ArrayList<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Added to both this list and the superclass's; unregister removes it from both.
        mObservers.add(observer);
    }
	
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 
     * @param observer the object to unregister.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        mObservers.remove(observer);
    }
    
	@Override
	public int getCount() { 
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

}
