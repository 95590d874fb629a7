/*
 * Binds a list of MailListInfo entries to rows inflated from mail_list_item_new, and the comeFrom
 * value "AN", "BN" or "CN" picks how each row's avatar area is filled. For each avatar, getView
 * asks ContactDbHelper for an image string, keeps the text before the first '&' as the URL, stores
 * it in the ImageView's tag and calls displayImage. displayImage loads that URL through Universal
 * Image Loader, or paints a random colour resource when the tag is blank. When there is no URL,
 * the row shows the last two characters of the person's name instead. Row count and items are read
 * directly from the list passed to the constructor.
 */
package com.bribetor.androidnma.activity.search.SearchAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.androidnma.db.ContactDbHelper;
import com.bribetor.androidnma.domain.MailListInfo;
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

/**
 * Every row is inflated fresh in getView, so no row state carries over between positions.
 */
public class SMailAdapter extends BaseAdapter{
	/**
	 * Singleton loader shared with the rest of the app; its memory and disk caches serve all rows.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private ArrayList<MailListInfo> mailList;
	/**
	 * Icon used as stub, empty-URI and failure image, and as the background under each avatar.
	 */
	private int DEFAULT_HEAD_RESOURCE = R.drawable.mine_person_infor_icon;
	/**
	 * Decides the avatar branch in getView. Any other value skips all avatar code but still fills
	 * the summary, title, sender and date; a null value throws inside the try, so the row is
	 * returned only partly bound.
	 */
	private String comeFrom ;//列表来源："AN"、"BN"、"CN"
	private LayoutInflater inflater;
	private ContactDbHelper mconContactDbHelper;
	private SparseArray<ArrayList<ImageView>> mLazyImgs = new SparseArray<ArrayList<ImageView>>();
	private SimpleDateFormat sdf=new SimpleDateFormat("yy/MM/dd");
	
	/**
	 * The list is stored by reference, so getCount and getItem see whatever the caller later does
	 * to it. The display options are built here, once, before any displayImage call can use them.
	 */
	public SMailAdapter(Context mContext,ArrayList<MailListInfo> mailList,String comeFrom,ContactDbHelper mDbHelper) {
		this.mContext = mContext;
		this.mailList = mailList;
		this.comeFrom = comeFrom;
		this.mconContactDbHelper = mDbHelper;
	    inflater = LayoutInflater.from(mContext);
	    
	    options= new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.mine_person_infor_icon)
		.showImageForEmptyUri(R.drawable.mine_person_infor_icon)
		.showImageOnFail(R.drawable.mine_person_infor_icon)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();	
	}
	@Override
	public int getCount() {
		// Counts directly from the shared list; a null list throws here.
		return mailList.size();
	}

	@Override
	public MailListInfo getItem(int position) {
		return mailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if the list order changes.
		return position;
	}

	
	/**
	 * Built in the constructor: the default icon for stub, empty and failed loads, with memory and
	 * disk caching on.
	 */
	DisplayImageOptions options;
	/**
	 * Reads the URL from the view's tag, so the caller must setTag with a String first; a
	 * non-String tag throws ClassCastException. A non-blank tag starts an async load; a blank one
	 * gets a colour resource at once.
	 */
	public void displayImage(ImageView imgView){
		String temp = (String) imgView.getTag();
		if(StringHelper.isNotBlank(temp)){//判断从cotact表中取出的头象是否为空
			imageLoader.getInstance().displayImage(temp, 
					new ViewAware(imgView) {
				
						@Override
						protected void setImageDrawableInto(Drawable drawable, View arg1) {
						}
						@Override
						protected void setImageBitmapInto(Bitmap bitmap, View paramView) {
							ImageView imageView = (ImageView) paramView;
							imageView.setImageBitmap(bitmap);
						}
					},options, 
					new ImageLoadingListener() {
            	    // Resets the view to the default icon when loading begins, so a slow load
            	    // shows the placeholder rather than an old image.
            	    public void onLoadingStarted(String imageUri, View view) {
    					final ImageView imageView = (ImageView) view;
    					imageView.setImageResource(R.drawable.mine_person_infor_icon);
            			}
            	    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            	    	
            	    	}
            	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            			
            	    	}
            	    public void onLoadingCancelled(String imageUri, View view) {

            	    	}
                	},null);
		}else{
			// The second call replaces this one, so the view ends showing one of sixteen colours.
			// That colour is picked anew every time the row is bound.
			imgView.setImageResource(DEFAULT_HEAD_RESOURCE);
			imgView.setImageResource(getPersonHeadRandom());
		}
	}
	/**
	 * Plain bundle of one row's child views. A new Holder is made on each getView call and is
	 * never stored as a view tag.
	 */
	public class Holder{
		private View view;
		private ImageView readStateIv;//读取标识！
		private ImageView stepImg;
		private ImageView imageView;
		private ImageView attachImg;
		private TextView titleTextView;
		private TextView releaseTextView;
		private TextView dateTextView;
		private LinearLayout ll,ll_02,ll_04;
		private TextView personNameShortTextView,personNameShortTextView_2_01,personNameShortTextView_2_02;
		private TextView personNameShortTextView_4_01,personNameShortTextView_4_02,personNameShortTextView_4_03,personNameShortTextView_4_04;
		private TextView summaryTv;
		private ImageView head_02_1,head_02_2,head_04_1,head_04_2,head_04_3,head_04_4;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any failure while binding (a null field, too few comma-separated names, a null image
		// string) is printed, and the partly filled row is still returned.
		try {
			// convertView is always replaced by a newly inflated row, so visibility flags set for
			// an earlier position cannot leak into this one.
			convertView = inflater.inflate(R.layout.mail_list_item_new, parent,false);
			
			MailListInfo mli = mailList.get(position);
			final Holder holder = new Holder();
			holder.readStateIv = (ImageView) convertView.findViewById(R.id.listitem_read_state);
			holder.stepImg = (ImageView) convertView.findViewById(R.id.listitem_step);
			
			holder.attachImg = (ImageView) convertView.findViewById(R.id.listitem_attach);
			holder.imageView = (ImageView) convertView.findViewById(R.id.listitem_pic);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.listitem_title);
			holder.releaseTextView = (TextView) convertView.findViewById(R.id.mail_list_item_new_sender_tv);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.mail_list_item_new_date_tv);
			holder.summaryTv = (TextView) convertView.findViewById(R.id.mail_list_item_new_summary_tv);
			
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
			holder.personNameShortTextView_2_01 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_2_01);
			holder.personNameShortTextView_2_02 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_2_02);
					
			holder.personNameShortTextView_4_01 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_01);
			holder.personNameShortTextView_4_02 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_02);
			holder.personNameShortTextView_4_03 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_03);
			holder.personNameShortTextView_4_04 = (TextView) convertView.findViewById(R.id.con_dept_person_name_short_4_04);
			
			/*附件标识*/
			if(mli.getAttach().equals("0")){
				// Only the exact string "0" hides the attachment icon; any other value, including
				// an empty string, shows it.
				holder.attachImg.setVisibility(View.GONE);//gone ：整个控件为空。有附件则显示
			}else{
				holder.attachImg.setVisibility(View.VISIBLE);
			}
			/*密件标识*/
			if(mli.getMailStep().equals("2")){
				// Step "2" and step "1" pick two different grade drawables; any other step hides
				// the marker entirely.
				holder.stepImg.setBackgroundResource(R.drawable.main_mail_item_grade01_iv);
			}else if(mli.getMailStep().equals("1")){
				holder.stepImg.setBackgroundResource(R.drawable.main_mail_item_grade02_iv);
			}else{
				holder.stepImg.setVisibility(View.GONE); //如果是普通公文，则没有   密件     图片标示！
			}
			
			// The read-state dot is hidden for every source.
			holder.readStateIv.setVisibility(View.GONE);
			
			// Title colour is reset on each bind, whatever the read state.
			holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.list_title));
			
				// "AN" rows show a single avatar, looked up with the whole headIds string. A
				// result containing '&' holds the URL before it: "abc.png&7" gives "abc.png" and
				// hides the name text. Without '&', the URL is cleared and the sender's last two
				// characters are shown instead.
				if(comeFrom.equals("AN")){
					// getImageUrl must not return null; indexOf on null throws and ends binding
					// here.
					String imgUrl = mconContactDbHelper.getImageUrl(mli.getHeadIds());
					if(imgUrl.indexOf("&") != -1){
						imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
						holder.personNameShortTextView.setVisibility(View.GONE);
					}else{
						imgUrl = "";
						holder.personNameShortTextView.setVisibility(View.VISIBLE);
						holder.personNameShortTextView.setText(getName(mli.getMailSender()));
					}
					// The background keeps the default icon under the image while loading, or when
					// a colour resource is drawn.
					holder.imageView.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
					holder.imageView.setTag(imgUrl);
					displayImage(holder.imageView);
			}else if(comeFrom.equals("BN")){
				holder.readStateIv.setVisibility(View.GONE);//通讯录中关于未读的   蓝点点   暂不显示！
				// The number of comma-separated ids picks the layout: 1 shows ll, 2 shows ll_02, 3
				// or more shows ll_04. An empty headIds string splits into one empty element, so
				// it takes the single-avatar path.
				String[] headIds=mli.getHeadIds().split(",");
				if(headIds.length == 1){//一个人：显示ll
					holder.ll.setVisibility(View.VISIBLE);
					holder.ll_02.setVisibility(View.GONE);//当显示两个人时，显示。显示由seen变为visible  当隐藏时为seen
					holder.ll_04.setVisibility(View.GONE);//当显示三个人时，显示。显示由seen变为visible  当隐藏时为seen
					
						// With exactly one id, the whole headIds string is that id.
						String imgUrl = mconContactDbHelper.getImageUrl(mli.getHeadIds());
						if(imgUrl.indexOf("&") != -1){
							imgUrl = imgUrl.substring(0, imgUrl.indexOf("&"));
							holder.personNameShortTextView.setVisibility(View.GONE);
						}else{
							imgUrl = "";
							holder.personNameShortTextView.setVisibility(View.VISIBLE);
							// Unlike "AN", the fallback name here comes from getUserNames, not the
							// sender.
							holder.personNameShortTextView.setText(getName(mli.getUserNames()));
						}
						holder.imageView.setTag(imgUrl);
						holder.imageView.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.imageView);
					
				}else if(headIds.length == 2){//两个人：显示ll_02
					
					ArrayList<View> viewContainter = new ArrayList<View>();
					holder.ll.setVisibility(View.GONE);
					holder.ll_02.setVisibility(View.VISIBLE);//当显示两个人时，显示。显示由seen变为visible  当隐藏时为seen
					holder.ll_04.setVisibility(View.GONE);//当显示三个人时，显示。显示由seen变为visible  当隐藏时为seen
					
					// getUserNames is indexed in step with getHeadIds, so it must have at least as
					// many comma parts. If it has fewer, the index throws and the catch leaves the
					// second avatar unbound.
					String headId_02_1 = mli.getHeadIds().split(",")[0];
					String headId_02_2 = mli.getHeadIds().split(",")[1];
					String userName_02_1 = mli.getUserNames().split(",")[0];
					String userName_02_2 = mli.getUserNames().split(",")[1];
					
						String imgUrl_02_1 = mconContactDbHelper.getImageUrl(headId_02_1);
					if(imgUrl_02_1.indexOf("&") != -1){
							imgUrl_02_1 = imgUrl_02_1.substring(0, imgUrl_02_1.indexOf("&"));
							holder.personNameShortTextView_2_01.setVisibility(View.GONE);
						}else{
							imgUrl_02_1 = "";
							holder.personNameShortTextView_2_01.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_2_01.setText(getName(userName_02_1));
						}
						holder.head_02_1.setTag(imgUrl_02_1);
						holder.head_02_1.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_02_1);
			
						String imgUrl_02_2 = mconContactDbHelper.getImageUrl(headId_02_2);
					if(imgUrl_02_2.indexOf("&") != -1){
							imgUrl_02_2 = imgUrl_02_2.substring(0, imgUrl_02_2.indexOf("&"));
							holder.personNameShortTextView_2_02.setVisibility(View.GONE);
						}else{
							imgUrl_02_2 = "";
							holder.personNameShortTextView_2_02.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_2_02.setText(getName(userName_02_2));
						}
						holder.head_02_2.setTag(imgUrl_02_2);
						holder.head_02_2.setBackgroundResource(DEFAULT_HEAD_RESOURCE);//显示默认图片
						displayImage(holder.head_02_2);
						
				}else if(headIds.length >= 3){//三个人及以上：显示ll_04，最多四个头像
					
					ArrayList<View> viewContainter = new ArrayList<View>();
					//每次刷新时都要把view隐藏，否则重复利用会乱掉
					holder.ll.setVisibility(View.GONE);
					holder.ll_02.setVisibility(View.GONE);//当显示两个人时，显示。显示由seen变为visible  当隐藏时为seen
					holder.ll_04.setVisibility(View.VISIBLE);//当显示三个人时，显示。显示由seen变为visible  当隐藏时为seen
					
					// Only the first three ids are read unconditionally; any ids after the fourth
					// are ignored.
					String headId_04_1 = mli.getHeadIds().split(",")[0];
					String headId_04_2 = mli.getHeadIds().split(",")[1];
					String headId_04_3 = mli.getHeadIds().split(",")[2];
					String userName_04_1 = mli.getUserNames().split(",")[0];
					String userName_04_2 = mli.getUserNames().split(",")[1];
					String userName_04_3 = mli.getUserNames().split(",")[2];
					
					// INVISIBLE rather than GONE keeps the four-slot grid the same size when there
					// are exactly three people.
					holder.head_04_4.setVisibility(View.INVISIBLE);//只有三个人时第四个头像位置保留但不显示
					
					// Example: "a,b,c,d,e" has 5 ids, so slot four shows "d" and "e" is dropped;
					// "a,b,c" leaves slot four invisible.
					if(headIds.length >= 4){
						holder.head_04_4.setVisibility(View.VISIBLE);
						
						String headId_04_4 = mli.getHeadIds().split(",")[3];
						String userName_04_4 = mli.getUserNames().split(",")[3];
						
						String imgUrl_04_4 = mconContactDbHelper.getImageUrl(headId_04_4);
						if(imgUrl_04_4.indexOf("&") != -1){
							imgUrl_04_4 = imgUrl_04_4.substring(0, imgUrl_04_4.indexOf("&"));
							holder.personNameShortTextView_4_04.setVisibility(View.GONE);
						}else{
							imgUrl_04_4 = "";
							holder.personNameShortTextView_4_04.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_4_04.setText(getName(userName_04_4));
						}
						holder.head_04_4.setTag(imgUrl_04_4);
						holder.head_04_4.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_04_4);
			
					}
					
						String imgUrl_04_1 = mconContactDbHelper.getImageUrl(headId_04_1);
					if(imgUrl_04_1.indexOf("&") != -1){
							imgUrl_04_1 = imgUrl_04_1.substring(0, imgUrl_04_1.indexOf("&"));
							holder.personNameShortTextView_4_01.setVisibility(View.GONE);
						}else{
							imgUrl_04_1 = "";
							holder.personNameShortTextView_4_01.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_4_01.setText(getName(userName_04_1));
						}
						holder.head_04_1.setTag(imgUrl_04_1);
						holder.head_04_1.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_04_1);
			
						String imgUrl_04_2 = mconContactDbHelper.getImageUrl(headId_04_2);
					if(imgUrl_04_2.indexOf("&") != -1){
							imgUrl_04_2 = imgUrl_04_2.substring(0, imgUrl_04_2.indexOf("&"));
							holder.personNameShortTextView_4_02.setVisibility(View.GONE);
						}else{
							imgUrl_04_2 = "";
							holder.personNameShortTextView_4_02.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_4_02.setText(getName(userName_04_2));
						}
						holder.head_04_2.setTag(imgUrl_04_2);
						holder.head_04_2.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_04_2);
						
						String imgUrl_04_3 = mconContactDbHelper.getImageUrl(headId_04_3);
					if(imgUrl_04_3.indexOf("&") != -1){
							imgUrl_04_3 = imgUrl_04_3.substring(0, imgUrl_04_3.indexOf("&"));
							holder.personNameShortTextView_4_03.setVisibility(View.GONE);
						}else{
							imgUrl_04_3 = "";
							holder.personNameShortTextView_4_03.setVisibility(View.VISIBLE);
							holder.personNameShortTextView_4_03.setText(getName(userName_04_3));
						}
						holder.head_04_3.setTag(imgUrl_04_3);
						holder.head_04_3.setBackgroundResource(DEFAULT_HEAD_RESOURCE);
						displayImage(holder.head_04_3);
					
					}
				}else if(comeFrom.equals("CN")){
					// "CN" rows never set the main avatar's tag here, so displayImage works on
					// whatever tag the inflated view carries.
					holder.readStateIv.setVisibility(View.GONE);
					displayImage(holder.imageView);
					// For several senders, only the first comma-separated name is used, shortened
					// to its last two characters. An empty sender shows a fixed placeholder word.
					if(!(mli.getMailSender().equals(""))){
						holder.personNameShortTextView.setText(getName(mli.getMailSender().split(",")[0]));
					}else{
						holder.personNameShortTextView.setText("无");
					}
				}
			// A null summary gets a fixed placeholder text; otherwise the text is passed through
			// StringHelper.ToDBC before display.
			if(mli.getSummary()==null){
				holder.summaryTv.setText("暂无摘要");
			}else{
				holder.summaryTv.setText(StringHelper.ToDBC(mli.getSummary()));
			}
			holder.titleTextView.setText(StringHelper.ToDBC(mli.getMailTitle()));//getTitle相当于发件主题，或公文标题。
			if(comeFrom.equals("BN")||comeFrom.equals("AN")){
			}
			// "BN" rows show the full comma-joined user-name list in the sender field; all other
			// sources show getMailSender.
			if(comeFrom.equals("BN")){
				holder.releaseTextView.setText(mli.getUserNames());
			}else{
				holder.releaseTextView.setText(mli.getMailSender());
			}
			// The date pattern is passed to TimeHelper here on each bind.
			holder.dateTextView.setText(TimeHelper.formatDate(mli.getMailTime(), "yy/MM/dd"));
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Returned even when binding threw, so the list always gets a view for every position.
		return convertView;
	}
	/**
	 * 获取名字后两位字
	 */
	private String getName(String name){
		// Keeps the last two characters: "ABCDE" gives "DE". A name of two characters or fewer is
		// returned unchanged, and null becomes "".
		if(name != null){
			if(name.length() > 2){
				return name.substring(name.length()-2, name.length());
			}else{
				return name;
			}
		}else{
			return "";
		}
	}
	
	/**
	 * 获取随机头象 
	 */
	private int getPersonHeadRandom(){
		// nextInt(16) yields 0 to 15, and each value maps to color1 through color16, so the
		// initial value only stands if the switch matched no case. A new Random is created on each
		// call.
		int resId = R.color.contact_person_head_color1;
		Random r = new Random();
		int j = r.nextInt(16);
		switch(j){
		case 0:
			resId = R.color.contact_person_head_color1;
			break;
		case 1:
			resId = R.color.contact_person_head_color2;
			break;
		case 2:
			resId = R.color.contact_person_head_color3;
			break;
		case 3:
			resId = R.color.contact_person_head_color4;
			break;
		case 4:
			resId = R.color.contact_person_head_color5;
			break;
		case 5:
			resId = R.color.contact_person_head_color6;
			break;
		case 6:
			resId = R.color.contact_person_head_color7;
			break;
		case 7:
			resId = R.color.contact_person_head_color8;
			break;
		case 8:
			resId = R.color.contact_person_head_color9;
			break;
		case 9:
			resId = R.color.contact_person_head_color10;
			break;
		case 10:
			resId = R.color.contact_person_head_color11;
			break;
		case 11:
			resId = R.color.contact_person_head_color12;
			break;
		case 12:
			resId = R.color.contact_person_head_color13;
			break;
		case 13:
			resId = R.color.contact_person_head_color14;
			break;
		case 14:
			resId = R.color.contact_person_head_color15;
			break;
		case 15:
			resId = R.color.contact_person_head_color16;
			break;
		}
		return resId;
	}

}
