/*
 * Binds a caller-owned list of MailListInfo records to swipeable mail rows. generateView supplies
 * the row layout and fillValues fills it with flags, title, summary, sender, date and one, two or
 * four avatars, chosen by comeFrom and the comma-separated head ids. Each avatar goes through
 * displayImage, which reads the URL from the ImageView tag and either loads it with Universal
 * Image Loader or shows the default head and a random colour. Check-box edits, checkAll and
 * reverse write straight into the shared list's objects, while delete and mark-read taps are
 * passed to IMailOpteration by position. setScrollState and onLazyLoad are not called by this
 * class and take scroll positions from outside.
 */
package com.bribetor.androidnma.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.activity.mail.IMailOpteration;
import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MailListInfo;
import com.bribetor.components.zlistview.adapter.BaseSwipeAdapter;
import com.bribetor.components.zlistview.enums.DragEdge;
import com.bribetor.components.zlistview.enums.ShowMode;
import com.bribetor.components.zlistview.listener.SimpleSwipeListener;
import com.bribetor.components.zlistview.widget.ZSwipeItem;
import com.bribetor.util.StringHelper;
import com.bribetor.util.TimeHelper;
import com.bribetor.zsyl.glb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class MailListNewAdapter extends BaseSwipeAdapter {
	/**
	 * Universal Image Loader's process-wide singleton, so its memory and disc caches are shared
	 * with every other user of the loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * The list object passed to the constructor is used directly, so positions from the caller,
	 * getItem, fillValues and the click callbacks all index into the same list.
	 */
	private ArrayList<MailListInfo> mailList;
	private ContactDbHelper mconContactDbHelper;
	private LayoutInflater inflater;
	/**
	 * Compared against "AN", "BN" and "CN" in fillValues; any other value leaves the avatar views
	 * as the recycled row had them, and a null value throws inside the guarded block.
	 */
	private String comeFrom;
	/**
	 * Starts true and can only be changed from outside through setFirstLoad or resetFirstLoad; no
	 * code in this class reads it other than the getter.
	 */
	private boolean isFirstLoad;
	private IMailOpteration iMailOpteration;
	/**
	 * 人员头像的缺省图片资源
	 */
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	/**
	 * Used only to resolve the title colours in fillValues.
	 */
	private Context mContext;
	/**
	 * 滚动状态{@link OnScrollListener}
	 */
	private int mCurrentScrollState;
	/**
	 * 保存ImageView，用于滑动时加载图片。 key：position value：ImageView
	 */
	private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");

	/**
	 * Stores the list, source flag, helper and callback as given. The image options use the same
	 * head drawable as the stub, empty-URI and failure image, and cache results in memory and on
	 * disc.
	 */
	public MailListNewAdapter(Context context,
			ArrayList<MailListInfo> mailList, String comeFrom,
			ContactDbHelper mDbHelper, IMailOpteration iMailOpteration) {
		mContext = context;
		this.mailList = mailList;
		this.comeFrom = comeFrom;
		this.isFirstLoad = true;
		this.mconContactDbHelper = mDbHelper;
		this.iMailOpteration = iMailOpteration;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.mine_person_infor_icon)
				.showImageForEmptyUri(R.drawable.mine_person_infor_icon)
				.showImageOnFail(R.drawable.mine_person_infor_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		// No null guard, so mailList must be non-null before the adapter is attached.
		return mailList.size();
	}

	@Override
	public MailListInfo getItem(int position) {
		return mailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when items are inserted or removed.
		return position;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	/**
	 * Same effect as setFirstLoad(true).
	 */
	public void resetFirstLoad() {
		this.isFirstLoad = true;
	}

	/**
	 * Expects one of the OnScrollListener SCROLL_STATE_* constants; the value is stored unchecked.
	 */
	public void setScrollState(int state) {
		this.mCurrentScrollState = state;
	}

	/**
	 * True only while a finger is dragging the list; idle and fling both give false.
	 */
	public boolean isTouchScroll() {
		return this.mCurrentScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}

	/**
	 * Marks every record as checked, then notifyDataSetChanged makes fillValues rebuild the rows,
	 * and visible check boxes pick up the new state only when isShowState is true.
	 */
	public void checkAll() {
		for (MailListInfo info : mailList) {
			info.setCheckState(true);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Flips each record's check state independently, so with three items checked, false, checked
	 * the result is false, checked, false.
	 */
	public void reverse() {
		for (MailListInfo mli : mailList) {
			mli.setCheckState(!mli.isCheckState());
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Redraws the images kept in mLazyImgs for the visible range, widened by two rows on each
	 * side.
	 */
	public void onLazyLoad(int first, int last) {
		// The loop runs from first - 2 up to last + 1, so first = 5 and last = 10 visit keys 3
		// through 11. Keys below zero or with no entry return null from SparseArray.get and are
		// skipped.
		for (int i = first - 2; i < last + 2; i++) {

			ArrayList<ImageView> imgViewList = mLazyImgs.get(i);

			if (imgViewList != null && imgViewList.size() > 0) {
				for (int j = 0; j < imgViewList.size(); j++) {
					ImageView img = imgViewList.get(j);
					displayImage(img);
				}
			}
		}
		// Clears every stored entry, including keys outside the visited range, so each view is
		// handed to displayImage at most once per stored entry.
		mLazyImgs.clear();
	}

	/**
	 * The URL must already be stored as the view's tag, as fillValues does before calling; a tag
	 * that is not a String throws ClassCastException here.
	 */
	public void displayImage(final ImageView imgView) {

		String imgUrl = (String) imgView.getTag();

		// Blank or missing tags skip the network path and fall to the local default below.
		if (StringHelper.isNotBlank(imgUrl)) {
			// The ViewAware subclass writes only bitmaps into the view; drawable results are
			// dropped because setImageDrawableInto is empty.
			imageLoader.displayImage(imgUrl, new ViewAware(imgView) {

				@Override
				protected void setImageDrawableInto(Drawable arg0, View arg1) {

				}

				@Override
				protected void setImageBitmapInto(Bitmap arg0, View arg1) {
					((ImageView) arg1).setImageBitmap(arg0);
				}
			}, options, new ImageLoadingListener() {

				// Shows the default head as soon as loading starts, so a recycled row does not
				// keep the previous person's picture while the new one loads.
				@Override
				public void onLoadingStarted(String arg0, final View arg1) {
					((ImageView) arg1)
							.setImageResource(R.drawable.mine_person_infor_icon);
				}

				// Failure, completion and cancellation need no handling here: on failure the
				// options already supply the fallback image, and on success the bitmap is set by
				// the ViewAware.
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {

				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2) {

				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			}, null);
		} else {
			// With no URL the view ends up showing one of the sixteen colour resources from
			// getPersonHeadRandom, so the same row can get a different colour on each bind.
			imgView.setImageResource(R.drawable.mine_person_infor_icon);
			imgView.setImageResource(getPersonHeadRandom());
		}
	}

	/**
	 * A null observer is ignored instead of being passed to the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * The same id that fillValues looks up as the ZSwipeItem, so the layout must contain a
	 * ZSwipeItem under R.id.swipe_item.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}

	/**
	 * Inflates with attachToRoot false so the parent's layout params apply without adding the row
	 * to the parent here.
	 */
	@Override
	public View generateView(int position, ViewGroup parent) {
		return inflater.inflate(R.layout.mail_list_item_new, parent, false);
	}

	/**
	 * Holds the view lookups for a single bind; fillValues builds a fresh one on every call and
	 * never stores it on the row. The avatar views come in three layouts: a single head (ll), a
	 * pair (ll_02) and a grid of four (ll_04), each head paired with a short-name text view.
	 */
	public class Holder {
		private View view;
		private ImageView readStateIv;//阅读状态
		private ImageView stepImg;
		private ImageView attachImg;
		private ImageView imageView;
		private TextView titleTextView;
		private TextView releaseTextView;
		private TextView dateTextView;
		private ImageView moreImageView;
		private TextView summaryTv;
		private CheckBox checkBox;
		private TextView personNameShortTextView;
		private LinearLayout ll;
		private LinearLayout ll_02;
		private ImageView head_02_1;
		private ImageView head_02_2;
		private LinearLayout ll_04;
		private ImageView head_04_4;
		private ImageView head_04_1;
		private ImageView head_04_2;
		private ImageView head_04_3;
		private TextView personNameShortTextView_02_01;
		private TextView personNameShortTextView_02_02;
		private TextView personNameShortTextView_04_01;
		private TextView personNameShortTextView_04_02;
		private TextView personNameShortTextView_04_03;
		private TextView personNameShortTextView_04_04;
	}

	/**
	 * Binds the record at position into a row made by generateView. Every step runs inside one try
	 * block, so a null field or a short split list stops binding at that point and leaves the rest
	 * of the row as it was last drawn.
	 */
	@Override
	public void fillValues(final int position, View convertView) {
		try {
			final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
			final LinearLayout ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);
			final LinearLayout ll_read = (LinearLayout) convertView.findViewById(R.id.ll_read);
			MailListInfo mli = mailList.get(position);
			final int pos = position;
			// The views are looked up from the row on each call, so the Holder only groups them
			// for this method.
			Holder holder = new Holder();
			holder.readStateIv = (ImageView) convertView.findViewById(R.id.listitem_read_state);
			holder.stepImg = (ImageView) convertView.findViewById(R.id.listitem_step);
			holder.attachImg = (ImageView) convertView.findViewById(R.id.listitem_attach);
			holder.imageView = (ImageView) convertView.findViewById(R.id.listitem_pic);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.listitem_title);
			holder.releaseTextView = (TextView) convertView.findViewById(R.id.mail_list_item_new_sender_tv);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.mail_list_item_new_date_tv);
			holder.summaryTv = (TextView) convertView.findViewById(R.id.mail_list_item_new_summary_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.listitem_icon);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.con_name_person_img_ll);
			holder.ll_02 = (LinearLayout) convertView.findViewById(R.id.con_name_person_img_ll_2);
			holder.head_02_1 = (ImageView) convertView.findViewById(R.id.listitem_pic_2_01);
			holder.head_02_2 = (ImageView) convertView.findViewById(R.id.listitem_pic_2_02);
			holder.ll_04 = (LinearLayout) convertView.findViewById(R.id.con_name_person_img_ll_4);
			holder.head_04_1 = (ImageView) convertView.findViewById(R.id.listitem_pic_4_01);
			holder.head_04_2 = (ImageView) convertView.findViewById(R.id.listitem_pic_4_02);
			holder.head_04_3 = (ImageView) convertView.findViewById(R.id.listitem_pic_4_03);
			holder.head_04_4 = (ImageView) convertView.findViewById(R.id.listitem_pic_4_04);

			holder.personNameShortTextView = (TextView) convertView.findViewById(R.id.con_dept_person_name_short);
			holder.personNameShortTextView_02_01 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_2_01);
			holder.personNameShortTextView_02_02 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_2_02);
			
			holder.personNameShortTextView_04_01 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_01);
			holder.personNameShortTextView_04_02 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_02);
			holder.personNameShortTextView_04_03 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_03);
			holder.personNameShortTextView_04_04 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_04);
			// Attach "0" hides the paper-clip icon; any other non-null value shows it.
			if (mli.getAttach().equals("0")) {
				holder.attachImg.setVisibility(View.GONE);
			} else {
				holder.attachImg.setVisibility(View.VISIBLE);
			}
			holder.stepImg.setVisibility(View.VISIBLE);
			// Mail step "2" and "1" pick the two grade drawables and every other value hides the
			// icon, so visibility is reset to VISIBLE first to undo a hidden state left on a
			// recycled row.
			if (mli.getMailStep().equals("2")) {
				holder.stepImg.setBackgroundResource(R.drawable.main_mail_item_grade01_iv);
			} else if (mli.getMailStep().equals("1")) {
				holder.stepImg.setBackgroundResource(R.drawable.main_mail_item_grade02_iv);
			} else {
				holder.stepImg.setVisibility(View.GONE);
			}
			// Read flag "1" hides the mark-read swipe button and the unread dot and uses the
			// content colour; anything else shows both and uses the title colour.
			if (mli.getReadFlag().equals("1")) {
				ll_read.setVisibility(View.GONE);
				holder.readStateIv.setVisibility(View.GONE);
				holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.list_content));
			} else {
				holder.readStateIv.setVisibility(View.VISIBLE);
				ll_read.setVisibility(View.VISIBLE);
				holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.list_title));
			}
			if (comeFrom.equals("AN")) {
				String imgUrl = ContactDbHelper.getImageUrl(mli.getHeadIds());
				// A looked-up value containing "&" is cut at the first "&", so "p.png&12" becomes
				// "p.png" and the initials are hidden. Without "&" the URL is blanked, which makes
				// displayImage fall back to the default head, and the last two characters of the
				// sender are shown instead.
				if (imgUrl.indexOf("&") != -1) {
					imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
					holder.personNameShortTextView.setVisibility(View.GONE);
				} else {
					imgUrl = "";
					holder.personNameShortTextView.setVisibility(View.VISIBLE);
					holder.personNameShortTextView.setText(getName(mli.getMailSender()));
				}
				// The default head is set as the background and the image is drawn over it, so it
				// remains visible under any transparent or missing bitmap.
				holder.imageView.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
				holder.imageView.setTag(imgUrl);
				displayImage(holder.imageView);
			} else if (comeFrom.equals("BN")) {
				holder.readStateIv.setVisibility(View.GONE);
				String[] headIds = mli.getHeadIds().split(",");
				if (headIds.length == 1) {
					holder.ll.setVisibility(View.VISIBLE);
					holder.ll_02.setVisibility(View.GONE);
					holder.ll_04.setVisibility(View.GONE);
					// With exactly one id the whole head-id string is the lookup key, so no
					// splitting is needed for the URL.
					String imgUrl = ContactDbHelper.getImageUrl(mli.getHeadIds());
					if (imgUrl.indexOf("&") != -1) {
						imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
						holder.personNameShortTextView.setVisibility(View.GONE);
					} else {
						imgUrl = "";
						holder.personNameShortTextView.setVisibility(View.VISIBLE);
						holder.personNameShortTextView.setText(getName(mli.getUserNames()));
					}
					holder.imageView.setTag(imgUrl);
					holder.imageView.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.imageView);
				} else if (headIds.length == 2) {
					ArrayList<String> currentLoadImgs = new ArrayList<String>();
					holder.ll.setVisibility(View.GONE);
					holder.ll_02.setVisibility(View.VISIBLE);
					holder.ll_04.setVisibility(View.GONE);
					String headId_02_1 = mli.getHeadIds().split(",")[0];
					String headId_02_2 = mli.getHeadIds().split(",")[1];
					
					// User names are split in parallel with head ids, so the names string must
					// have at least as many comma-separated entries; fewer throws
					// ArrayIndexOutOfBoundsException, which the outer catch prints.
					String userName_02_1 = mli.getUserNames().split(",")[0];
					String userName_02_2 = mli.getUserNames().split(",")[1];
					
					String imgUrl_02_1 = ContactDbHelper.getImageUrl(headId_02_1);
					if (imgUrl_02_1.indexOf("&") != -1) {
						imgUrl_02_1 = imgUrl_02_1.substring(0,  imgUrl_02_1.indexOf("&"));
						holder.personNameShortTextView_02_01.setVisibility(View.GONE);
					} else {
						imgUrl_02_1 = "";
						holder.personNameShortTextView_02_01.setVisibility(View.VISIBLE);
						holder.personNameShortTextView_02_01.setText(getName(userName_02_1));
					}
					holder.head_02_1.setTag(imgUrl_02_1);
					holder.head_02_1.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.head_02_1);
					
					String imgUrl_02_2 = ContactDbHelper.getImageUrl(headId_02_2);
					if (imgUrl_02_2.indexOf("&") != -1) {
						imgUrl_02_2 = imgUrl_02_2.substring(0,  imgUrl_02_2.indexOf("&"));
						holder.personNameShortTextView_02_02.setVisibility(View.GONE);
					} else {
						imgUrl_02_2 = "";
						holder.personNameShortTextView_02_02.setVisibility(View.VISIBLE);
						holder.personNameShortTextView_02_02.setText(getName(userName_02_2));
					}
					holder.head_02_2.setTag(imgUrl_02_2);
					holder.head_02_2.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.head_02_2);
				} else if(headIds.length >= 3) {
					ArrayList<String> currentLoadImgs = new ArrayList<String>();
					holder.ll.setVisibility(View.GONE);
					holder.ll_02.setVisibility(View.GONE);
					holder.ll_04.setVisibility(View.VISIBLE);
					String headId_04_1 = mli.getHeadIds().split(",")[0];
					String headId_04_2 = mli.getHeadIds().split(",")[1];
					String headId_04_3 = mli.getHeadIds().split(",")[2];
					
					String userName_04_1 = mli.getUserNames().split(",")[0];
					String userName_04_2 = mli.getUserNames().split(",")[1];
					String userName_04_3 = mli.getUserNames().split(",")[2];
					
					// The fourth cell is made INVISIBLE rather than GONE so that with exactly
					// three ids the grid keeps its four-cell spacing.
					holder.head_04_4.setVisibility(View.INVISIBLE);
					// Only the first four ids are used; with six ids the fifth and sixth are
					// ignored.
					if(headIds.length >= 4) {
						holder.head_04_4.setVisibility(View.VISIBLE);
						String headId_04_4 = mli.getHeadIds().split(",")[3];
						String userName_04_4 = mli.getUserNames().split(",")[3];
						
						String imgUrl_04_4 = ContactDbHelper.getImageUrl(headId_04_4);
						if (imgUrl_04_4.indexOf("&") != -1) {
							imgUrl_04_4 = imgUrl_04_4.substring(0,  imgUrl_04_4.indexOf("&"));
							holder.personNameShortTextView_04_04.setVisibility(View.GONE);
						} else {
							imgUrl_04_4 = "";
							holder.personNameShortTextView_04_04.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_04_04.setText(getName(userName_04_4));
						}
						holder.head_04_4.setTag(imgUrl_04_4);
						holder.head_04_4.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_04_4);
					} 
					
					String imgUrl_04_1 = ContactDbHelper.getImageUrl(headId_04_1);
					if (imgUrl_04_1.indexOf("&") != -1) {
						imgUrl_04_1 = imgUrl_04_1.substring(0,  imgUrl_04_1.indexOf("&"));
						holder.personNameShortTextView_04_01.setVisibility(View.GONE);
					} else {
						imgUrl_04_1 = "";
						holder.personNameShortTextView_04_01.setVisibility(View.VISIBLE);
						holder.personNameShortTextView_04_01.setText(getName(userName_04_1));
					}
					holder.head_04_1.setTag(imgUrl_04_1);
					holder.head_04_1.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.head_04_1);
					
					String imgUrl_04_2 = ContactDbHelper.getImageUrl(headId_04_2);
					if (imgUrl_04_2.indexOf("&") != -1) {
						imgUrl_04_2 = imgUrl_04_2.substring(0,  imgUrl_04_2.indexOf("&"));
						holder.personNameShortTextView_04_02.setVisibility(View.GONE);
					} else {
						imgUrl_04_2 = "";
						holder.personNameShortTextView_04_02.setVisibility(View.VISIBLE);
						holder.personNameShortTextView_04_02.setText(getName(userName_04_2));
					}
					holder.head_04_2.setTag(imgUrl_04_2);
					holder.head_04_2.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.head_04_2);
					
					String imgUrl_04_3 = ContactDbHelper.getImageUrl(headId_04_3);
					if (imgUrl_04_3.indexOf("&") != -1) {
						imgUrl_04_3 = imgUrl_04_3.substring(0,  imgUrl_04_3.indexOf("&"));
						holder.personNameShortTextView_04_03.setVisibility(View.GONE);
					} else {
						imgUrl_04_3 = "";
						holder.personNameShortTextView_04_03.setVisibility(View.VISIBLE);
						holder.personNameShortTextView_04_03.setText(getName(userName_04_3));
					}
					holder.head_04_3.setTag(imgUrl_04_3);
					holder.head_04_3.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					displayImage(holder.head_04_3);
				}
			} else if (comeFrom.equals("CN")) {
				holder.readStateIv.setVisibility(View.GONE);
				displayImage(holder.imageView);
				// Only the first comma-separated sender is shortened to its last two characters;
				// an empty sender shows the fixed placeholder text.
				if (!mli.getMailSender().equals(""))
					holder.personNameShortTextView.setText(getName(mli.getMailSender().split(",")[0]));
				else
					holder.personNameShortTextView.setText("无");
			}

			// Only a null summary gets the placeholder text; an empty string is shown as empty.
			if (mli.getSummary() == null) {
				holder.summaryTv.setText("暂无摘要");
			} else {
				holder.summaryTv.setText(StringHelper.ToDBC(mli.getSummary()));
			}

			holder.titleTextView.setText(StringHelper.ToDBC(mli.getMailTitle()));
			if (comeFrom.equals("BN")
					|| comeFrom.equals("AN")) {
			}
			// Source "BN" shows the joined user names as the sender line, every other source shows
			// the mail sender.
			if (comeFrom.equals("BN"))
				holder.releaseTextView.setText(mli.getUserNames());
			else
				holder.releaseTextView.setText(mli.getMailSender());
			holder.dateTextView.setText((TimeHelper.formatDate(mli.getMailTime(), "yy/MM/dd")));
			// Detaches the old listener before setChecked, otherwise restoring the state of a
			// recycled row would fire the previous row's listener and write into the wrong record.
			holder.checkBox.setOnCheckedChangeListener(null);
			// In selection mode swiping is disabled and any open row is closed so the check box is
			// the only action; outside it the box is hidden and unchecked, and swiping pulls
			// actions out from the right edge.
			if (mli.isShowState()) {
				swipeItem.setEnabled(false);
				swipeItem.close();
				holder.checkBox.setVisibility(View.VISIBLE);
				if (mli.isCheckState()) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Uses the captured position, so the tick is stored on the record this row
						// was bound to at the time of the bind.
						mailList.get(pos).setCheckState(isChecked);
					}
				});
			} else {
				swipeItem.setEnabled(true);
				swipeItem.setShowMode(ShowMode.PullOut);
				swipeItem.setDragEdge(DragEdge.Right);
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}
			// The listener only writes debug log lines for each swipe phase and does not change
			// any state.
			swipeItem.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(ZSwipeItem layout) {
					Log.d("BaseSwipeAdapter", "打开:" + position);
				}

				@Override
				public void onClose(ZSwipeItem layout) {
					Log.d("BaseSwipeAdapter", "关闭:" + position);
				}

				@Override
				public void onStartOpen(ZSwipeItem layout) {
					Log.d("BaseSwipeAdapter", "准备打开:" + position);
				}

				@Override
				public void onStartClose(ZSwipeItem layout) {
					Log.d("BaseSwipeAdapter", "准备关闭:" + position);
				}

				@Override
				public void onHandRelease(ZSwipeItem layout, float xvel,
						float yvel) {
					Log.d("BaseSwipeAdapter", "手势释放");
				}

				@Override
				public void onUpdate(ZSwipeItem layout, int leftOffset,
						int topOffset) {
					Log.d("BaseSwipeAdapter", "位置更新");
				}
			});
			
			// Delete and mark-read hand the bound position to IMailOpteration, then close the row
			// so it is not left open after the action.
			ll_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iMailOpteration.del(position);
					swipeItem.close();
				}
			});
			ll_read.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iMailOpteration.read(position);
					swipeItem.close();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the last two characters of a name: "ABCD" gives "CD", "Li" stays "Li", and null gives
	 * an empty string.
	 */
	private String getName(String userName) {
		if (userName != null) {
			if (userName.length() > 2) {
				userName = userName.substring(userName.length() - 2,
						userName.length());
			}
		} else {
			userName = "";
		}
		return userName;
	}

	/**
	 * Picks one of sixteen colour resources with equal chance: nextInt(16) yields 0 to 15, mapped
	 * in order to color1 through color16, so 4 gives color5. A new Random is made on every call.
	 */
	private int getPersonHeadRandom() {
		int defaultResrouce = R.color.contact_person_head_color1;
		Random random = new Random();
		switch (random.nextInt(16)) {
		case 0:
			defaultResrouce = R.color.contact_person_head_color1;
			break;
		case 1:
			defaultResrouce = R.color.contact_person_head_color2;
			break;
		case 2:
			defaultResrouce = R.color.contact_person_head_color3;
			break;
		case 3:
			defaultResrouce = R.color.contact_person_head_color4;
			break;
		case 4:
			defaultResrouce = R.color.contact_person_head_color5;
			break;
		case 5:
			defaultResrouce = R.color.contact_person_head_color6;
			break;
		case 6:
			defaultResrouce = R.color.contact_person_head_color7;
			break;
		case 7:
			defaultResrouce = R.color.contact_person_head_color8;
			break;
		case 8:
			defaultResrouce = R.color.contact_person_head_color9;
			break;
		case 9:
			defaultResrouce = R.color.contact_person_head_color10;
			break;
		case 10:
			defaultResrouce = R.color.contact_person_head_color11;
			break;
		case 11:
			defaultResrouce = R.color.contact_person_head_color12;
			break;
		case 12:
			defaultResrouce = R.color.contact_person_head_color13;
			break;
		case 13:
			defaultResrouce = R.color.contact_person_head_color14;
			break;
		case 14:
			defaultResrouce = R.color.contact_person_head_color15;
			break;
		case 15:
			defaultResrouce = R.color.contact_person_head_color16;
			break;
		// Unreachable for nextInt(16); the initial value color1 is returned if it were reached.
		default:
			break;
		}
		return defaultResrouce;
	}
}
