/*
 * Precomputes text measures in static fields and uses them to turn feed entities' titles and
 * replies into clipped, clickable spannable text. initParameters must run first, because every
 * parse method returns early until initParametersSuccess sees nonzero widths and sizes and
 * non-null paints. Parsing lays text out with StaticLayout at the feed width, cuts it to a line
 * limit with "...", then adds emoji, @-user, link and user-name spans before storing the result on
 * the entity. A non-empty stored text makes later parse calls return at once, so each entity is
 * parsed at most once while that text stays set.
 */
package com.calbedor.plugin.attention.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.attention.emojilib.Clickable;
import com.calbedor.plugin.attention.emojilib.ExpressionHelper;
import com.calbedor.plugin.attention.emojilib.SpanUtil;
import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.BaseContentExt;
import com.calbedor.plugin.attention.entity.BaseEntity;
import com.calbedor.plugin.attention.entity.BaseFeedsEntity;
import com.calbedor.plugin.attention.entity.ReplyEntity;
import com.calbedor.plugin.attention.entity.TopicContentExt;
import com.calbedor.plugin.attention.span.UserNameClickSpan;
import com.calbedor.plugin.attention.view.AHTextPaint;

import java.util.List;
import java.util.Map;

public class ContentUtil {

	// Feeds里面显示内容的宽度
	private static int FEEDS_CONTENT_WIDTH = 0;
	// 双头卡 Feeds里面显示内容的宽度
	private static int FEEDS_CONTENT_LEFT_RIGHT_WIDTH = 0;
	// 显示字体的大小，及AHTextPaint
	private static float TEXT_SIZE_15 = 0;
	/**
	 * Pixel sizes for 15–18 sp. They stay zero until initParameters runs, and
	 * initParametersSuccess treats zero as not ready.
	 */
	private static float TEXT_SIZE_16 = 0;
	private static float TEXT_SIZE_17 = 0;
	private static float TEXT_SIZE_18 = 0;
	/**
	 * Paints used only for measuring lines in StaticLayout; release sets them back to null.
	 */
	private static AHTextPaint TEXT_PAINT_15;
	private static AHTextPaint TEXT_PAINT_16;
	private static AHTextPaint TEXT_PAINT_17;
	private static AHTextPaint TEXT_PAINT_18;
	// 回答图标
	private static Drawable answerDrawable;
	// 提问图标
	private static Drawable askDrawable;
	// 文章标题链接图标
	private static Drawable linkDrawable;
	
	/**
	 * Line limits passed to verifyContentMaxLines and disposeReplyText.
	 */
	public static final int MAX_LINE_2 = 2;
	public static final int MAX_LINE_3 = 3;
	public static final int MAX_LINE_4 = 4;

	/**
	 * 初始化显示内容参数的相关数据
	 * @param context
	 * @param askDrawable
	 * @param answerDrawable
	 * @param linkDrawable
	 */
	public static final void initParameters(Context context,Drawable askDrawable,Drawable answerDrawable,Drawable linkDrawable){
		// A null context falls back to the plugin's shared context. If that is also null, no field
		// changes, so a first call leaves everything zero or null.
		if(context == null){
			context = PluginContext.getInstance().getContext();
		}
		if(context == null){
			return;
		}
		// Bounds come from the drawable's intrinsic size. Bounds are set only when a new drawable
		// is passed; a null argument keeps the earlier one.
		if(askDrawable != null){
			ContentUtil.askDrawable = askDrawable;
			ContentUtil.askDrawable.setBounds(0, 0, ContentUtil.askDrawable.getIntrinsicWidth(), ContentUtil.askDrawable.getIntrinsicHeight());
		}
		if(answerDrawable != null){
			ContentUtil.answerDrawable = answerDrawable;
			ContentUtil.answerDrawable.setBounds(0, 0, ContentUtil.answerDrawable.getIntrinsicWidth(), ContentUtil.answerDrawable.getIntrinsicHeight());
		}
		// The two-headed card width is the content width minus 122 dp. For example, 1080 px at
		// density 3 gives 1080 − 366 = 714 px. A result of zero makes initParametersSuccess fail.
		FEEDS_CONTENT_WIDTH = ScreenUtils.getContentWidth(context);
		int imageWidth = ScreenUtils.dpToPx(context,122);
		FEEDS_CONTENT_LEFT_RIGHT_WIDTH = FEEDS_CONTENT_WIDTH - imageWidth;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final float density = dm.density;
		// 初始化
		TEXT_SIZE_15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,dm);
		TEXT_SIZE_16 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,dm);
		TEXT_SIZE_17 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,dm);
		TEXT_SIZE_18 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,dm);
		// The 14 sp link icon size is used as both width and height. The int cast truncates, so
		// 38.5 px becomes 38 px.
		final float link_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,dm);
		// Each paint is built from the pixel size computed just above, so these lines must follow
		// the applyDimension calls.
		TEXT_PAINT_15 = createTextPaint(TEXT_SIZE_15,density);
		TEXT_PAINT_16 = createTextPaint(TEXT_SIZE_16,density);
		TEXT_PAINT_17 = createTextPaint(TEXT_SIZE_17,density);
		TEXT_PAINT_18 = createTextPaint(TEXT_SIZE_18,density);
		if(linkDrawable != null){
			ContentUtil.linkDrawable = linkDrawable;
			ContentUtil.linkDrawable.setBounds(0, 0, (int) link_size, (int) link_size);
		}
	}

	/**
	 * 初始化是否成功
	 * @return
	 */
	public static final boolean initParametersSuccess(){
		// Only paints, sizes and widths are checked. The three drawables are not, so parsing still
		// runs when they are missing.
		return TEXT_PAINT_15 != null && TEXT_PAINT_18 != null
				&& TEXT_PAINT_16 != null && TEXT_PAINT_17 != null
				&& FEEDS_CONTENT_WIDTH != 0 && TEXT_SIZE_15 != 0
				&& TEXT_SIZE_18 != 0&& TEXT_SIZE_16 != 0 && TEXT_SIZE_17 != 0
				&& FEEDS_CONTENT_LEFT_RIGHT_WIDTH != 0;
	}

	/**
	 * 解析评论内容
	 * @param entity
	 */
	public static final void parseCommentContent(BaseEntity entity){
		// Returns early if reply text is already set, so the layout work is not done again for the
		// same entity.
		if(entity == null || !initParametersSuccess() || !TextUtils.isEmpty(entity.getReplySpannableText())){
			return;
		}

		// Forward detection differs by kind. Topic content is forwarded when datatype is 1 and
		// source data exists; other content is forwarded when wraptype is 210 or 211.
		// parseTitleContent repeats this test, so change both together.
		boolean isTopicContent = MediaType.isTopicContent(entity);
		boolean isForward;
		if(isTopicContent){
			isForward = (entity.getDatatype() == 1 && entity.getSourcedata() != null);
		} else {
			isForward = entity.getWraptype() == 210 || entity.getWraptype() == 211;
		}
		try {
			// For topics, only forwards carry comment text. The entity's own title is clipped to
			// four lines with the 18 sp paint, then given emoji spans sized for 15 sp.
			if(isTopicContent){
				if(!isForward){
					return;
				}
				String title = entity.getTitle();
				Map<String,String> links = null;
				BaseContentExt ext = entity.getContentExt();
				if(ext instanceof TopicContentExt){
					links = ((TopicContentExt)ext).getLinks();
				}
				// Clipping happens before spans are built, so clickables are located in the same
				// string that replySpanString holds.
				title = verifyContentMaxLines(title, TEXT_PAINT_18, FEEDS_CONTENT_WIDTH,MAX_LINE_4);
				SpannableStringBuilder replySpanString = ExpressionHelper.getExpressionString(null, title, ExpressionHelper.REGULAREXPRESSION, (int)TEXT_SIZE_15);
				List<Clickable> temp = null;
				String topicIds = "";
				if(ext instanceof TopicContentExt){
					temp = SpanUtil.getAtClickables(title,((TopicContentExt)ext).getAtusers());
					topicIds = ((TopicContentExt)ext).getTopicIdsStr();
				}
				if(temp != null){
					SpanUtil.setClickable(null,temp, replySpanString, topicIds,linkDrawable,entity.id);
				}
				if(links != null){
					List<Clickable> lists = SpanUtil.getLinkClickables(title, links);
					if(lists != null){
						SpanUtil.setClickable(null,lists,replySpanString,topicIds,linkDrawable,entity.id);
					}
				}
				entity.setReplySpannableText(replySpanString);
			} else {
				// Non-topic content needs a forward and at least one reply. A null reply list
				// throws inside the try and is only logged.
				if(!isForward || entity.getReplyEntities().isEmpty()){
					return;
				}
				List<ReplyEntity> replyEntityLists = entity.getReplyEntities();
				// As disposeReplyText builds the plain string, it records user-name and picture
				// start offsets on the reply entities.
				String replySpanString = disposeReplyText(TEXT_PAINT_18,MAX_LINE_3,replyEntityLists,FEEDS_CONTENT_WIDTH);
                List<Clickable> clicks = SpanUtil.getReplyClickables(replySpanString,replyEntityLists);
                SpannableStringBuilder spanU =  new SpannableStringBuilder(replySpanString);
                SpanUtil.setClickable(null, clicks, spanU, "",linkDrawable,entity.id);
                entity.setReplySpannableText(spanU);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析普通内容
	 * @param entity
	 * @return 解析成功返回true
	 */
	public static final boolean parseTitleContent(BaseEntity entity){
		// Returns false when parameters are not ready, the text is already set, or the combined
		// title is empty.
		if(entity == null || !initParametersSuccess()
				|| !TextUtils.isEmpty(entity.getSpannableText())){
			return false;
		}
		boolean isTopicContent = MediaType.isTopicContent(entity);
		boolean isForward;
		if(isTopicContent){
			isForward = (entity.getDatatype() == 1 && entity.getSourcedata() != null);
		} else {
			isForward = entity.getWraptype() == 210 || entity.getWraptype() == 211;
		}
		AccountEntity accountEntity = null;
		String scheme = "";
		String fromUserName = "";
		String title = "";
		Map<String,AccountEntity> atUserMaps = null;
		String topicIds = "";
		Map<String,String> keyLinkSchemeMaps = null;
		// A forwarded topic takes its title, mentions, topic ids and links from the source entity.
		// A non-topic forward keeps the wrapper's own title and takes only the "@name: " prefix
		// and scheme from the source author.
		if(isForward){
			if(isTopicContent){
				BaseEntity forwardEntity = entity.getSourcedata();
				if(forwardEntity != null){
					fromUserName = "@" + forwardEntity.name + ": ";
					scheme = forwardEntity.getAccountScheme();
					title = forwardEntity.getTitle();
					if(forwardEntity.getContentExt() instanceof TopicContentExt){
						TopicContentExt topicContentExt = (TopicContentExt)forwardEntity.getContentExt();
						atUserMaps = topicContentExt.getAtusers();
						topicIds = topicContentExt.getTopicIdsStr();
						keyLinkSchemeMaps = topicContentExt.getLinks();
					}
				}
			} else {
				accountEntity = entity.getSourceauthor();
				if(accountEntity != null){
					fromUserName = "@" + accountEntity.getObjname() + ": ";
					scheme = accountEntity.getScheme();
				}
				title = entity.getTitle();
			}
		} else {
			if(isTopicContent){

				if(entity.getContentExt() instanceof TopicContentExt){
					atUserMaps = ((TopicContentExt)entity.getContentExt()).getAtusers();
					topicIds = ((TopicContentExt)entity.getContentExt()).getTopicIdsStr();
					keyLinkSchemeMaps = ((TopicContentExt)entity.getContentExt()).getLinks();
				}
			}
			title = entity.getTitle();
		}
		// Putting the prefix first lets the user-name span cover offsets 0 to the prefix length;
		// for example "@abc: " spans 0..6. A missing source leaves both parts empty, and the
		// method returns false.
		title = fromUserName + title;
		if(TextUtils.isEmpty(title)){
			return false;
		}
		// 话题文章设置不一样的显示逻辑
		if(isTopicContent){
			AHTextPaint textPaint = isForward ? TEXT_PAINT_15 : TEXT_PAINT_16;
			// The measuring width is reduced by half the text size for each link entry. With a 48
			// px paint and three links, 24 × 3 = 72 px is taken off.
			int linkWidth = (int) textPaint.getTextSize() / 2;
			linkWidth = keyLinkSchemeMaps != null ? (linkWidth * keyLinkSchemeMaps.size()) : 0;
			title = verifyContentMaxLines(title, textPaint,FEEDS_CONTENT_WIDTH - linkWidth, MAX_LINE_4);
			SpannableStringBuilder titleSpan = ExpressionHelper.getExpressionString(null,
					title, ExpressionHelper.REGULAREXPRESSION, (int)(isForward ? TEXT_SIZE_15 : TEXT_SIZE_16));
			// 设置@对象点击事件
			List<Clickable>clicks = SpanUtil.getAtClickables(title,atUserMaps);
			// Clicks on a forwarded topic report the source entity's id instead of the wrapper's.
			int dataId = entity.id;
			if(isForward && entity.getSourcedata() != null) dataId = entity.getSourcedata().id;
			if(clicks != null){
				SpanUtil.setClickable(null,clicks, titleSpan,topicIds,linkDrawable,dataId);
			}
			// For non-forwards the name is empty, so no user-name span is added.
			setUserNameClickable(scheme, fromUserName, titleSpan,topicIds);

			// 设置关键字点击事件
			List<Clickable> lists = SpanUtil.getLinkClickables(title,keyLinkSchemeMaps);
			if(lists != null){
				SpanUtil.setClickable(null,lists,titleSpan,topicIds,linkDrawable,dataId);
			}
			entity.setSpannableText(titleSpan);

		}
		else if(entity.mediatype == 13){
			int conentWidth = FEEDS_CONTENT_WIDTH;
			int maxLine = MAX_LINE_4;
			if(entity.cardtype == 10100){
				conentWidth = FEEDS_CONTENT_LEFT_RIGHT_WIDTH;
				maxLine = MAX_LINE_3;
			}
			title = verifyContentMaxLines(title, isForward ? TEXT_PAINT_16 : TEXT_PAINT_18, conentWidth,maxLine);
			SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
			setUserNameClickable(scheme, fromUserName, titleSpan,"");
			entity.setSpannableText(titleSpan);
		} else if(MediaType.isAskAnswer(entity)) {
			if(askDrawable != null && answerDrawable != null){
				AHTextPaint standartPaint = (isForward ? TEXT_PAINT_16 : TEXT_PAINT_18);
				SpannableStringBuilder askAnswerSpanString = SpanUtil.getAskAnswerLogoString(title,standartPaint,MAX_LINE_2,
						FEEDS_CONTENT_WIDTH,entity.mediatype,askDrawable,answerDrawable);
				setUserNameClickable(scheme, fromUserName, askAnswerSpanString,"");
				entity.setSpannableText(askAnswerSpanString);
			}
		} else {//普通feeds
			// Ordinary feeds get two lines at full width, or three lines at the narrower width for
			// cardtype 10100.
			AHTextPaint textPaint = isForward ? TEXT_PAINT_16 : TEXT_PAINT_18;
			int contentWidth = FEEDS_CONTENT_WIDTH;
			int maxline = MAX_LINE_2;
			if(entity.cardtype == 10100){
				contentWidth = FEEDS_CONTENT_LEFT_RIGHT_WIDTH;
				maxline = MAX_LINE_3;
			}
			title = verifyContentMaxLines(title, textPaint,contentWidth,maxline);
			SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
			setUserNameClickable(scheme, fromUserName,titleSpan,"");
			entity.setSpannableText(titleSpan);
		}
		return true;
	}

	/**
	 * 解析普通内容
	 * 调用该方法没有设置点击事件
	 * @param entity
	 */
	public static final void parseTitleContent(BaseFeedsEntity entity){
		if(entity == null || !initParametersSuccess()
				|| !TextUtils.isEmpty(entity.getSpannableText())){
			return;
		}
		String title = entity.getTitle();
		if(TextUtils.isEmpty(title)){
			return;
		}
		// This overload does no clipping and adds no clickables, only emoji spans sized for 16 sp.
		SpannableStringBuilder titleSpan = ExpressionHelper.getExpressionString(null,
				title, ExpressionHelper.REGULAREXPRESSION, (int)TEXT_SIZE_16);
		entity.setSpannableText(titleSpan);

	}

	/**
	 * 验证创建StaticLayout内容所占用行数,判断是否超过设置的最大行数<br>
	 * 未超过返回原内容<br>
	 * 超过则在最大行数结尾加上“...”省略号
	 * @param title
	 * @param paint
	 * @param itemWidth
	 * @param maxLineCount
	 */
	private static final String verifyContentMaxLines(String title,TextPaint paint,int itemWidth,int maxLineCount){
		// The layout uses spacing multiplier 1.0, no extra spacing and no font padding, which
		// matches a plain single-spaced TextView.
		StaticLayout currentLayout = new StaticLayout(title, paint,itemWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

		int lineCount = currentLayout.getLineCount();
		if(lineCount > maxLineCount){
			// getLineEnd(maxLineCount − 1) is the offset just past the last allowed line. Two
			// characters are dropped and "..." is appended. For example, a line end of 80 keeps
			// 0..78, giving 81 characters. If the end minus two is not positive, the title is
			// returned unchanged.
			int lineEndIndex = currentLayout.getLineEnd(maxLineCount - 1);
			if((lineEndIndex -2) < title.length() && (lineEndIndex -2) > 0){
				title = title.substring(0,lineEndIndex -2)+ "...";
			}
		}
		return title;
	}


	/**
	 * 设置用户名点击事件
	 * @param userNameScheme
	 * @param userName
	 */
	private static final void setUserNameClickable(String userNameScheme,String userName,SpannableStringBuilder sBuilder,String topicIds){
		// The span is added only for a non-empty name and a non-null scheme. It covers the first
		// userName.length() characters, which relies on callers having put the name at the front.
		if(!TextUtils.isEmpty(userName) && userNameScheme != null){
			UserNameClickSpan clickSpan = new UserNameClickSpan(userName,Colors.CENTENT_SPAN_COLOR);
			clickSpan.setScheme(userNameScheme);
			clickSpan.setPvData(0, 0, topicIds);
			sBuilder.setSpan(clickSpan, 0,userName.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 创建AHTextPaint对象
	 * @param textSize
	 * @param density
	 * @return
	 */
	private static final AHTextPaint createTextPaint(float textSize,float density){
		// The density is stored on the AHTextPaint field. Alignment and size are set once here,
		// and the paint is reused for all measuring.
		AHTextPaint textPaint =  new AHTextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = density;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(textSize);
		return textPaint;
	}

	/**
	 * 处理评论回复内容<br>
	 * 最多只解析两层的回复
	 * @param textPaint
	 * @param maxLineCount
	 * @param lists
	 * @param itemWidth
	 * @return
	 */
    private static final String disposeReplyText(TextPaint textPaint,int maxLineCount,List<ReplyEntity> lists,int itemWidth){
        // 初始化评论内容包括图片可能的字符显示
        StringBuilder resultS = new StringBuilder();
        // With one reply, the text plus a picture tag is measured. If it runs over maxLineCount
        // lines, it is cut six characters before the last allowed line's end, "..." is added, and
        // the tag is re-appended with its start recorded. For example, a line end of 90 keeps 84
        // characters and the tag starts at 87.
        try {
            // 只有一条回复记录的时候
            if(lists.size() == 1){
                ReplyEntity oneEntry = lists.get(0);
                String replytext = oneEntry.getReply();
                resultS.append(replytext);
                String loadImgs = oneEntry.getPicture() == null ? "" : "[查看图片]";
                resultS.append(loadImgs);
                StaticLayout tem_layout = new StaticLayout(resultS, textPaint,itemWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                int lineCount = tem_layout.getLineCount();
                if(lineCount > maxLineCount){
                    int lineEndIndex = tem_layout.getLineEnd(maxLineCount - 1);
                    int remaxIndex = lineEndIndex - 6;
                    if(remaxIndex < resultS.length() && remaxIndex > 0){
                        resultS.delete(remaxIndex, resultS.length());
                        resultS.append("...");
                        if(!TextUtils.isEmpty(loadImgs)){
                            oneEntry.setPictureIndexStart(resultS.length());
                            resultS.append(loadImgs);
                        }
                    }

                }
            } else if(lists.size() >= 2){
                //  回复的数据有两条的时候
                ReplyEntity oneEntry = lists.get(0);
                String replytext = oneEntry.getReply();
                resultS.append(replytext);
                String loadImgs = oneEntry.getPicture() == null ? "" : "[查看图片]";
                resultS.append(loadImgs);
                StaticLayout tem_layout = new StaticLayout(resultS, textPaint,itemWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                int lineCount = tem_layout.getLineCount();
                // If the first of two replies needs more than two lines, it is measured again at
                // 80% width (1000 px becomes 800) and cut at the end of its second line. This
                // shortens it before the second reply is appended.
                if( lineCount > 2){
                	// 第一条超过两行时，按较窄的宽度截断到两行
                    tem_layout = new StaticLayout(resultS, textPaint,(int)(itemWidth * 0.8f), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    int lineEndIndex = tem_layout.getLineEnd(1);
                    int remaxIndex = lineEndIndex - 6;
                    if(remaxIndex < resultS.length() && remaxIndex > 0){
                        resultS.delete(remaxIndex, resultS.length());
                        resultS.append("...");
                        if(!TextUtils.isEmpty(loadImgs)){
                            oneEntry.setPictureIndexStart(resultS.length());
                            resultS.append(loadImgs);
                        }
                    }

                }
                // Only the first two replies are used. The second one follows "//", with its
                // user-name start recorded just before "@name: ", and the whole string is then
                // clipped to maxLineCount at full width.
                ReplyEntity twoEntity = lists.get(1);
                resultS.append("//");
                twoEntity.setUsernameIndexStart(resultS.length());
                resultS.append("@").append(twoEntity.getUsername()).append(": ");
                String replyTxt = twoEntity.getReply();
                resultS.append(replyTxt);
                String loadImg = twoEntity.getPicture() == null ? "" : "[查看图片]";
                resultS.append(loadImg);
                tem_layout = new StaticLayout(resultS, textPaint,itemWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                lineCount = tem_layout.getLineCount();
                if(lineCount > maxLineCount){
                	int lineEndIndex = tem_layout.getLineEnd(maxLineCount - 1);
                	int remaxIndex = lineEndIndex - 6;
                	if(remaxIndex < resultS.length() && remaxIndex > 0){
                		resultS.delete(remaxIndex, resultS.length());
                		resultS.append("...");
                		if(!TextUtils.isEmpty(loadImg)){
                			twoEntity.setPictureIndexStart(resultS.length());
                			resultS.append(loadImg);
                		}
                	}
                }
            }
        } catch(Exception e){
            // 最差情况下，这里不能出现异常导致无法显示最基本的内容
            for(ReplyEntity en: lists){
                // The fallback appends every reply's text, with no separators, onto whatever was
                // already built.
                resultS.append(en.getReply()+"");
            }
        }
        return resultS.toString();
    }
    
    /**
     * Paints and drawables are cleared, but widths and sizes are kept. The null paints still make
     * initParametersSuccess false until initParameters is called again.
     */
    public static final void release(){
        TEXT_PAINT_18 = null;
        TEXT_PAINT_15 = null;
        TEXT_PAINT_16 = null;
        TEXT_PAINT_17 = null;
        askDrawable = null;
        answerDrawable = null;
        linkDrawable = null;
    }

}
