// Stand-in for Google Places, which no registry serves: only the members this app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

/** The suggestions of one query and the query's status. */
public class AutocompletePredictionBuffer extends AbstractDataBuffer<AutocompletePrediction> implements Result {
    public AutocompletePredictionBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public AutocompletePrediction get(int position) {
        throw new IndexOutOfBoundsException("no prediction " + position);
    }

    @Override
    public Status getStatus() {
        return new Status(mDataHolder.getStatusCode());
    }
}
