/*
 * Binds image entries to square grid cells that load their picture from the entry's URL over a
 * shared placeholder drawable. Data is replaced all at once through setDatas, which copies the
 * list and stores the cell width but leaves the change notification to the caller. Each bound cell
 * gets a click handler that reports the cell's image view and current adapter position to the
 * registered listener.
 */
package com.calbedor.plugin.attention.view.ninegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.entity.MultipleImagesEntity;

import java.util.ArrayList;
import java.util.List;

public class NineGridViewAdapter extends RecyclerView.Adapter<NineGridViewAdapter.NineGridViewHolder> {

	private static final String TAG = "NineGridViewAdapter";
	/**
	 * The adapter owns this list, so later changes to the caller's list do not reach the grid.
	 */
	private List<MultipleImagesEntity> datas = new ArrayList<>();
	private LayoutInflater inflater;
	private Drawable defaultImage;
	private OnItemClickListener onItemClickListener;
	private Context context;
	private int itemWidth; //图片的宽度

	public NineGridViewAdapter(Context context, Drawable defaultImage) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.defaultImage = defaultImage;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setDatas(List<MultipleImagesEntity> datas, int itemWidth) {
		// Clearing first makes this a replace rather than an append.
		this.datas.clear();
		this.datas.addAll(datas);
		this.itemWidth = itemWidth;

	}

	@Override
	public NineGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_nine_grid_pic, parent, false);

		return new NineGridViewHolder(view, defaultImage);
	}

	@Override
	public void onBindViewHolder(final NineGridViewHolder holder, int position) {
		// The width and height are set to itemWidth on every bind, so recycled cells pick up a new
		// size. This step is skipped when the view's layout params are null.
		if (holder.imageView.getLayoutParams() != null) {
			holder.imageView.getLayoutParams().width = itemWidth;
			holder.imageView.getLayoutParams().height = itemWidth;
		}
		MultipleImagesEntity picModel = getItem(position);
		if (picModel != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than captured at bind, so it
					// follows later moves of the item.
					LogUtil.d(TAG, "onItemClick " + holder.getAdapterPosition());
					if (onItemClickListener != null) {
						onItemClickListener.onItemClicked(holder.imageView, holder.getAdapterPosition());
					}

				}
			});
			holder.render(picModel);
		}
	}

	/**
	 * Returns null for any out-of-range position instead of throwing. For example, position 3 with
	 * 3 items gives null, and binding then leaves that cell unrendered.
	 */
	public MultipleImagesEntity getItem(int position) {
		int size = datas.size();
		if (size == 0 || position < 0 || position >= size) {
			return null;
		}
		return datas.get(position);
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	public static class NineGridViewHolder extends RecyclerView.ViewHolder {
		private Drawable defaultImage;
		private AHPictureView imageView;
		private String imageUrl;

		public NineGridViewHolder(View itemView, Drawable defaultImage) {
			super(itemView);
			this.defaultImage = defaultImage;
			imageView = (AHPictureView) itemView.findViewById(R.id.nine_gird_image);
		}

		public void render(MultipleImagesEntity picModel) {
			imageUrl = picModel.getImgurl();
			// The picture is center-cropped while the placeholder is stretched with FIT_XY. A
			// fresh options object is set on each bind.
			AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(null, ImageView.ScaleType.CENTER_CROP);
			displayOptions.setPlaceholderImage(defaultImage, ImageView.ScaleType.FIT_XY);
			imageView.setDisplayOptions(displayOptions);
			imageView.setPictureURI(Uri.parse(picModel.getImgurl()), 300, 300, true, null);
		}


	}

	/**
	 * Receives the clicked cell's image view and its adapter position.
	 */
	public interface OnItemClickListener {
		public void onItemClicked(View view, int position);
	}
}
