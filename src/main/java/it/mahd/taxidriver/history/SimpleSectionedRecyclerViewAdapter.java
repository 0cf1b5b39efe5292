/*
 * Presents a base adapter's rows with header rows mixed in. setSections converts each section's
 * base position into a slot in the combined list, and the SparseArray keyed by that slot marks the
 * header positions. Every other position is mapped back to a base position before delegating. View
 * types are shifted up by one so that 0 is reserved for headers. Only the base adapter's onChanged
 * is relayed, as a full refresh.
 */
package it.mahd.taxidriver.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list adapter and puts a header row (the given layout, its text in the given TextView)
 * before the item at each section's first position. Item positions of the wrapped adapter are
 * shifted by the number of headers before them.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Base view types are reported as type + 1, so a base type of 0 becomes 1 and never collides
     * with this.
     */
    private static final int SECTION_TYPE = 0;

    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final LayoutInflater mLayoutInflater;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * This is keyed by sectionedPosition. SparseArray keeps keys ascending, which lets
     * sectionedPositionToPosition stop at the first larger key.
     */
    private final SparseArray<Section> mSections = new SparseArray<Section>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The section table itself is not rebuilt here; it stays as the last setSections
                // left it.
                notifyDataSetChanged();
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    public static class Section {
        /**
         * This is the base-adapter position of the item the header sits above.
         */
        int firstPosition;
        /**
         * This is the header's slot in this adapter; setSections fills it in.
         */
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /**
     * Sections are placed by firstPosition; the header of the n-th section (in that order) sits at
     * firstPosition + n in this adapter.
     */
    public void setSections(Section[] sections) {
        mSections.clear();
        // Sorting a clone leaves the caller's array order intact. The Section objects are shared,
        // though, and get sectionedPosition written into them.
        Section[] sorted = sections.clone();
        java.util.Arrays.sort(sorted, new java.util.Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return o.firstPosition - o1.firstPosition;
            }
        });
        int offset = 0;
        for (Section section : sorted) {
            // For example, sections at base 0 and 3 give headers at 0 and 4. The list then reads:
            // header, base 0-2 at slots 1-3, header, base 3 at slot 5.
            section.sectionedPosition = section.firstPosition + offset;
            // The sort supplies ascending keys, which append handles cheaply. Two sections with
            // equal firstPosition still get distinct keys because offset grows.
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * Subtracts one for each header at or before the slot. With headers at 0 and 4, slot 5 passes
     * both and maps to base 3, while slot 3 passes only the first and maps to base 2.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {
        if (typeView == SECTION_TYPE) {
            View view = mLayoutInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // This undoes the +1 shift applied in getItemViewType before the base adapter builds the
        // holder.
        return mBaseAdapter.onCreateViewHolder(parent, typeView - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header slots receive the section title; all other slots are bound by the base adapter at
        // the mapped position.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds one row, so 10 base items with 2 sections give 12.
        return mBaseAdapter.getItemCount() + mSections.size();
    }
}
