/*
 * Fills each promotion row from the Promotion at that position: its image, company as title, UPC,
 * description as summary and details, plus a "used" marker. getCount reports the size of the list
 * given to the constructor, and getView inflates a new row on each call and fills it. The view
 * fields are looked up again on every call, so between calls they refer only to the most recently
 * built row.
 */
package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.classes.Promotion;

import java.util.ArrayList;

public class PromotionsArrayAdapter extends ArrayAdapter<Promotion> {

    private Activity context;
    private ArrayList<Promotion> promotions;

    /**
     * Reassigned on every getView call and never read elsewhere in this class.
     */
    private ImageView promotionImageView;
    private TextView usedTextView;
    private TextView titleTextView;
    private TextView promotionUPCTextView;
    private TextView summaryTextView;
    private TextView descriptionTextView;

    @Override
    public int getCount() {
        // The count comes from the same list that getView indexes, so positions 0 to size-1 are
        // the ones requested.
        return promotions.size();
    }

    public PromotionsArrayAdapter(Activity context, ArrayList<Promotion> promotions) {
        super(context, R.layout.promotions_listview_row, promotions);

        this.context = context;
        this.promotions = promotions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.promotions_listview_row, null, true);

        promotionImageView = (ImageView)rowView.findViewById(R.id.promotionImageView);
        usedTextView = (TextView)rowView.findViewById(R.id.usedTextView);
        titleTextView = (TextView)rowView.findViewById(R.id.titleTextView);
        promotionUPCTextView = (TextView)rowView.findViewById(R.id.promotionUPCTextView);
        summaryTextView = (TextView)rowView.findViewById(R.id.summaryTextView);
        descriptionTextView = (TextView)rowView.findViewById(R.id.descriptionTextView);

        Promotion promotion = promotions.get(position);

        // The border drawable is set as the background, so it shows behind the promotion's bitmap.
        promotionImageView.setBackgroundResource(R.drawable.button_border);
        promotionImageView.setImageBitmap(promotion.getImage());
        titleTextView.setText(promotion.getCompany());
        promotionUPCTextView.setText(promotion.getPromotionUPC());
        summaryTextView.setText(promotion.getDescription());
        descriptionTextView.setText(promotion.getDetails());

        // The used flag is a string. "1" or "Y" reveals the marker, while any other value, such as
        // "0" or "N", leaves the marker's visibility as the layout sets it.
        if (promotion.getUsed().equals("1") || promotion.getUsed().equals("Y")) {
            usedTextView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

}
