package app.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.video.model.MediaItem;

import java.util.List;

/** The site grid's tiles: each shows the site's name, or its address when it has none. */
public class ShareIconAdapter extends ArrayAdapter<MediaItem> {

    public ShareIconAdapter(Context context, List<MediaItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in layout's root is a TextView, so the view from super can be cast.
        final TextView tile = (TextView) super.getView(position, convertView, parent);
        final MediaItem item = getItem(position);
        // This replaces the item's toString text that the super call set.
        tile.setText(item.name != null ? item.name : item.url);
        return tile;
    }
}
