/*
 * Finds marked segments in plain text ("#...#" topics, "@name " mentions, links written as
 * LINK_SYMBOL plus a title and a space, and reply mentions and picture markers) and records each
 * as a Clickable with type, label, color and start/end offsets. The setClickable and
 * setAtClickable methods then walk such a list and attach spans to a SpannableStringBuilder at
 * those offsets, so the builder must hold the same text the offsets were computed on. The
 * remaining helpers cut text to a line limit with StaticLayout, prefix icon image spans, or mark
 * one range with a span pair.
 */
package com.calbedor.plugin.attention.emojilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.plugin.attention.entity.AccountEntity;
import com.calbedor.plugin.attention.entity.ReplyEntity;
import com.calbedor.plugin.attention.span.AiteTextColorSpan;
import com.calbedor.plugin.attention.span.AiteTextSpan;
import com.calbedor.plugin.attention.span.LabelClickSpan;
import com.calbedor.plugin.attention.span.LinkClickSpan;
import com.calbedor.plugin.attention.span.LinkTextSpan;
import com.calbedor.plugin.attention.span.PictureClickSpan;
import com.calbedor.plugin.attention.span.UserNameClickSpan;
import com.calbedor.plugin.attention.utils.Colors;
import com.calbedor.plugin.attention.view.CenterAlignImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本工具类
 */
public class SpanUtil {

    /**
     * Marks where a link title starts; getLinkClickables uses its length to split the icon range
     * from the title range. LINK_PATTERN repeats this character as a literal, so the two must
     * change together.
     */
    public static String LINK_SYMBOL = "⋐";

    /**
     * Lazy matching pairs hashes left to right, so "#a#b#c#" yields "a" and "c". The outer hashes
     * are cut off, "##" yields an empty string, and since '.' skips line breaks a topic never
     * spans lines.
     */
    public static ArrayList<String> getTopics(CharSequence st) {
        Pattern p = Pattern.compile("#.*?#");
        Matcher matcher = p.matcher(st);
        ArrayList<String> matchResult = new ArrayList<>();
        while (matcher.find()) {
            String match = matcher.group();
            match = match.substring(1, match.length() - 1);
            matchResult.add(match);
        }
        return matchResult;
    }

    public static List<Clickable> getClickables(String st) {
        // The appended space lies past the original text, so offsets of matches inside it stay
        // valid for the unpadded text. Only "##" pairs are dropped, and each label and range keep
        // both hashes.
        st = st + " ";
        Pattern p = Pattern.compile("#.*?#");
        Matcher matcher = p.matcher(st);
        List<Clickable> clickables = new ArrayList<>();
        while (matcher.find()) {
            if (!"##".equals(matcher.group())) {
                Clickable clickable = new Clickable(Clickable.TYPE_LABEL, matcher.group(), Colors.CENTENT_SPAN_COLOR,
                        matcher.start(), matcher.end());
                clickables.add(clickable);
            }
        }
        return clickables;
    }

    public static final class AtUserContent {
        public String content;
        public String atRealUser;
        public String atShowUser;
    }

    public static List<Clickable> getAtClickables(String st, Map<String, AccountEntity> cacheUsers) {
        // The pattern needs a space after the name, so padding lets a trailing mention match. In
        // "hi @bob" the match "@bob " runs 3..8 against a 7-char text, and the setters' end <=
        // length check then skips it unless the target builder has that extra char.
        st = st + " ";
        // The lazy match ends at the first space and cannot cross a line break, so a name followed
        // by a newline is not found at that '@'.
        Pattern p = Pattern.compile("@.*? ");
        Matcher matcher = p.matcher(st);
        List<Clickable> clickables = new ArrayList<>();
        while (matcher.find()) {
            String user = matcher.group();
            if (checkAtUsers(user, cacheUsers)) {
                // Removing every '@' means "@a@b " is looked up as "ab". Only names that are keys
                // in cacheUsers reach here, and the range includes the trailing space.
                String username = user.replace("@", "").trim();
                AccountEntity accountEntity = cacheUsers.get(username);
                Clickable clickable = new Clickable(Clickable.TYPE_USER_NAME, user, Colors.CENTENT_SPAN_COLOR,
                        matcher.start(), matcher.end());
                // containsKey passed, but the mapped value may still be null; the clickable then
                // has no scheme.
                if (accountEntity != null) {
                    clickable.setScheme(accountEntity.getScheme());
                }
                clickables.add(clickable);
            }
        }
        return clickables;
    }

    /**
     * A title runs from the symbol to the first space, so titles cannot contain spaces and a link
     * with no space after it is not found. Unlike the mention and topic finders, no space is
     * appended before matching.
     */
    public static final String LINK_PATTERN = "⋐.*? ";

    public static List<Clickable> getLinkClickables(String st, Map<String, String> links) {
        List<Clickable> clickables = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            Pattern p = Pattern.compile(LINK_PATTERN);
            Matcher matcher = p.matcher(st);
            while (matcher.find()) {
                String link = matcher.group();
                if (checkLinks(link, links)) {
                    String linktitle = link.replace(LINK_SYMBOL, "").trim();
                    // Each accepted link yields two clickables: the title plus its trailing space,
                    // and the symbol alone for the icon. For "go ⋐Home x" the match spans 3..9,
                    // giving the link 4..9 labeled "Home" and the icon 3..4.
                    Clickable clickable = new Clickable(Clickable.TYPE_LINK, linktitle, Colors.CENTENT_SPAN_COLOR,
                            matcher.start() + LINK_SYMBOL.length(), matcher.end());
                    // The scheme is looked up by the trimmed title, the same key checkLinks
                    // tested.
                    clickable.setScheme(links.get(linktitle));
                    clickables.add(clickable);

                    Clickable imageIcon = new Clickable(Clickable.TYPE_LINK_ICON, linktitle, 0,
                            matcher.start(), matcher.start() + LINK_SYMBOL.length());
                    clickables.add(imageIcon);
                }
            }
        }
        return clickables;
    }

    /**
     * Accepts a match only when, after dropping the symbol and surrounding whitespace, a non-empty
     * title remains that is a key of links; a bare symbol followed by a space is rejected.
     */
    private static boolean checkLinks(String link, Map<String, String> links) {
        if (links != null && !TextUtils.isEmpty(link)) {
            link = link.replace(LINK_SYMBOL, "").trim();
            if (!TextUtils.isEmpty(link)) {
                if (links.containsKey(link)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule for mentions: every '@' is removed and whitespace trimmed before the key lookup. A
     * null map or an empty match returns false.
     */
    private static boolean checkAtUsers(String username, Map<String, AccountEntity> cacheUsers) {
        if (cacheUsers != null) {
            if (!TextUtils.isEmpty(username)) {
                username = username.replace("@", "").trim();
                if (cacheUsers.containsKey(username)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<Clickable> getReplyClickables(String content, List<ReplyEntity> replyEntities) {
        List<Clickable> clickables = new ArrayList<>();

        Pattern p = Pattern.compile("@.*? ");
        Matcher matcher = p.matcher(content);
        // Mention matches pair with entities by order, not by search: the first match goes to
        // index 1, the second to index 2, and index 0 never serves a mention. A pair counts only
        // if the match starts at that entity's getUsernameIndexStart. With "@a x @b y" and three
        // entities, "@a " is checked against entity 1 and "@b " against entity 2.
        int i = 1;
        if (replyEntities != null && replyEntities.size() > 1) {
            while (matcher.find()) {
                if (i < replyEntities.size()) {
                    ReplyEntity replyEntity = replyEntities.get(i);
                    if (replyEntity != null && matcher.start() == replyEntity.getUsernameIndexStart()) {
                        // end - 1 leaves the trailing space out of the clickable range.
                        Clickable clickable = new UserClickable(Clickable.TYPE_USER_NAME, matcher.group(), Colors.CENTENT_SPAN_COLOR,
                                matcher.start(), matcher.end() - 1, replyEntity.getScheme(), replyEntity.getUserid());
                        clickables.add(clickable);
                    }
                }
                // The counter advances on every match, accepted or not, keeping the pairing by
                // position.
                i++;
            }
        }

        // Picture markers restart the count at 0, so the k-th marker is checked against entity k
        // by getPictureIndexStart. Only entities with a non-null picture yield a PictureClickable.
        i = 0;
        if (replyEntities != null) {
            p = Pattern.compile("\\[查看图片\\]");
            matcher = p.matcher(content);
            while (matcher.find()) {
                if (i < replyEntities.size()) {
                    ReplyEntity replyEntity = replyEntities.get(i);
                    if (replyEntity != null && matcher.start() == replyEntity.getPictureIndexStart()) {
                        if (replyEntity.getPicture() != null) {
                            Clickable clickable = new PictureClickable(Clickable.TYPE_PICTURE, matcher.group(), Colors.CENTENT_SPAN_COLOR,
                                    matcher.start(), matcher.end(), replyEntities.get(i).getPicture());
                            clickables.add(clickable);
                        }
                    }
                }
                i++;
            }
        }

        return clickables;
    }

    /**
     * 事件问题的点击
     */
    public static SpannableStringBuilder setClickable(Context context, List<Clickable> clickables,
                                                      SpannableStringBuilder text, String topicids, Drawable linkIcon, int topicId) {
        // linkIndex numbers TYPE_LINK clickables from 1 in list order and is passed with topicId
        // into each LinkClickSpan. Only the user and label branches check end against text length.
        // Picture, link and icon offsets must already fit inside text, since setSpan rejects
        // ranges past its end.
        int linkIndex = 1;
        for (Clickable clickable : clickables) {
            if (clickable.getType() == Clickable.TYPE_USER_NAME) {
                if (clickable.getEnd() <= text.length()) {
                    UserNameClickSpan userNameClickSpan = new UserNameClickSpan(clickable.getLabel(), clickable.getColor());
                    userNameClickSpan.setScheme(clickable.getScheme());
                    // Position and object id are passed as 0 here, while the post overload passes
                    // real values.
                    userNameClickSpan.setPvData(0, 0, topicids);
                    text.setSpan(userNameClickSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (clickable.getType() == Clickable.TYPE_PICTURE) {
                // A TYPE_PICTURE entry that is not a PictureClickable gets no span, since the
                // picture list exists only on that subclass.
                if (clickable instanceof PictureClickable) {
                    PictureClickSpan pictureSpan = new PictureClickSpan(((PictureClickable) clickable).getPictures(), clickable.getLabel(), clickable.getColor());
                    text.setSpan(pictureSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (clickable.getType() == Clickable.TYPE_LINK) {
                text.setSpan(new LinkClickSpan(context, clickable.getLabel(), clickable.getColor(), clickable.getScheme(), topicId, linkIndex++), clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (clickable.getType() == Clickable.TYPE_LINK_ICON) {
                // Without a drawable, the symbol character gets no span and shows as plain text.
                if (linkIcon != null) {
                    CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(linkIcon);
                    text.setSpan(imgSpan, clickable.start, clickable.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // TYPE_LABEL and every other unhandled type end here and become a LabelClickSpan.
                if (clickable.getEnd() <= text.length()) {
                    text.setSpan(new LabelClickSpan(context, clickable.getLabel(), clickable.getColor()), clickable.getStart(),
                            clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    /**
     * 发帖艾特艾特用户
     */
    public static SpannableStringBuilder setAtClickable(List<Clickable> clickables, SpannableStringBuilder text) {
        // Used while composing. Each mention gets an AiteTextSpan carrying the name with '@' and
        // spaces removed, and each link gets a LinkTextSpan carrying title and scheme. Each is
        // paired with a color span over the same range. Other types, and entries ending past text,
        // are skipped.
        for (Clickable clickable : clickables) {
            if (clickable.getType() == Clickable.TYPE_USER_NAME) {
                if (clickable.getEnd() <= text.length()) {
                    AiteTextSpan aiteTextSpan = new AiteTextSpan(clickable.getLabel());
                    if (!TextUtils.isEmpty(clickable.getLabel())) {
                        aiteTextSpan.setUserInfo(0, clickable.getLabel().replace("@", "").trim(), 0);
                    }
                    AiteTextColorSpan colorSpan = new AiteTextColorSpan(Colors.CENTENT_SPAN_COLOR);
                    text.setSpan(aiteTextSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(colorSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (clickable.getType() == Clickable.TYPE_LINK) {
                if (clickable.getEnd() <= text.length()) {
                    LinkTextSpan linkTextSpan = new LinkTextSpan(clickable.getLabel());
                    if (!TextUtils.isEmpty(clickable.getLabel())) {
                        // Stripping LINK_SYMBOL matters for labels from getLinkClickables2, which
                        // still contain it; labels from getLinkClickables are already bare titles.
                        linkTextSpan.setLinkInfo(clickable.getLabel().replace(LINK_SYMBOL, "").trim(), clickable.getScheme());
                    }
                    AiteTextColorSpan colorSpan = new AiteTextColorSpan(Colors.CENTENT_SPAN_COLOR);
                    text.setSpan(linkTextSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(colorSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    /**
     * 解析出link的数据: start end scheme 等
     */
    public static List<Clickable> getLinkClickables2(String st, Map<String, String> links) {
        // Unlike getLinkClickables, one clickable covers the whole match, symbol and trailing
        // space included, and keeps the raw match as its label. For example, "go ⋐Home x" gives
        // 3..9 labeled "⋐Home ", with the scheme looked up by "Home".
        List<Clickable> clickables = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            Pattern p = Pattern.compile(LINK_PATTERN);
            Matcher matcher = p.matcher(st);
            while (matcher.find()) {
                String link = matcher.group();
                if (checkLinks(link, links)) {
                    String linktitle = link.replace(LINK_SYMBOL, "").trim();
                    Clickable clickable = new Clickable(Clickable.TYPE_LINK, link, Colors.CENTENT_SPAN_COLOR,
                            matcher.start(), matcher.end());
                    clickable.setScheme(links.get(linktitle));
                    clickables.add(clickable);
                }
            }
        }
        return clickables;
    }


    /**
     * 帖子的点击
     */
    public static SpannableStringBuilder setClickable(Context context, List<Clickable> clickables, SpannableStringBuilder text
            , String topicIds, int position, int objId, Drawable linkIcon) {

        // Same dispatch as the other overload, with three differences. There is no picture branch,
        // so TYPE_PICTURE falls to the label span. LinkClickSpan gets 0 for both of its last two
        // arguments. Label and user spans get position and objId.
        for (Clickable clickable : clickables) {
            if (clickable.getType() == Clickable.TYPE_USER_NAME) {
                if (clickable.getEnd() <= text.length()) {
                    UserNameClickSpan userNameClickSpan = new UserNameClickSpan(clickable.getLabel(), clickable.getColor());
                    userNameClickSpan.setScheme(clickable.getScheme());
                    userNameClickSpan.setPvData(position, objId, topicIds);
                    text.setSpan(userNameClickSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (clickable.getType() == Clickable.TYPE_LINK) {
                text.setSpan(new LinkClickSpan(context, clickable.getLabel(), clickable.getColor(), clickable.getScheme(), 0, 0), clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (clickable.getType() == Clickable.TYPE_LINK_ICON) {
                if (linkIcon != null) {
                    CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(linkIcon);
                    text.setSpan(imgSpan, clickable.start, clickable.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (clickable.getEnd() <= text.length()) {
                    LabelClickSpan labelClickSpan = new LabelClickSpan(context, clickable.getLabel(), clickable.getColor());
                    labelClickSpan.setPvData(position, objId);
                    text.setSpan(labelClickSpan, clickable.getStart(), clickable.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }

    /**
     * Lays str out at lingWidth with the view's paint. If it needs more lines than getMaxLines, it
     * keeps text up to three chars before the end of the last allowed line and appends "...". With
     * two lines and the second ending at offset 40, the result is 37 chars plus the dots. Empty
     * input gives an empty builder.
     */
    public static SpannableStringBuilder getArticleLogoString(Context context, String str, TextView view, int lingWidth) {
        SpannableStringBuilder spannableString;
        if (TextUtils.isEmpty(str)) {
            spannableString = new SpannableStringBuilder();
        } else {
            StaticLayout conentStaticLayout = new StaticLayout(str, view.getPaint(),
                    lingWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            if (conentStaticLayout.getLineCount() > view.getMaxLines()) {
                int end = conentStaticLayout.getLineEnd(view.getMaxLines() - 1);
                int finalEnd = end - 3;
                // The guard leaves str whole when the cut would give a non-positive length or
                // would not shorten it.
                if (finalEnd < str.length() && finalEnd > 0) {
                    str = str.substring(0, finalEnd) + "...";
                }
            }
            spannableString = new SpannableStringBuilder(str);
        }
        return spannableString;
    }

    /**
     * Truncates with the same three-char rule as getArticleLogoString, using the given paint and
     * maxLines, then prefixes two spaces and sets an image span over the first one. The layout
     * measures str without that prefix, so the icon's width is not counted.
     */
    public static SpannableStringBuilder getAskAnswerLogoString(String str, TextPaint paint, int maxLines, int lingWidth, int mediaType, Drawable askDrawable, Drawable answerDrawable) {
        SpannableStringBuilder spannableString;
        if (TextUtils.isEmpty(str)) {
            spannableString = new SpannableStringBuilder();
        } else {
            StaticLayout conentStaticLayout = new StaticLayout(str, paint, lingWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            if (conentStaticLayout.getLineCount() > maxLines) {
                int end = conentStaticLayout.getLineEnd(maxLines - 1);
                int finalEnd = end - 3;
                if (finalEnd < str.length() && finalEnd > 0) {
                    str = str.substring(0, finalEnd) + "...";
                }
            }
            spannableString = new SpannableStringBuilder("  " + str);
            CenterAlignImageSpan imgSpan;
            // 270: 提问类型
            if (mediaType == 270) {
                imgSpan = new CenterAlignImageSpan(askDrawable);
            } else {
                // Any mediaType other than 270 uses the answer drawable.
                imgSpan = new CenterAlignImageSpan(answerDrawable);
            }
            spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 口碑关联车系和我的评分
     */
    public static SpannableStringBuilder getKoubeiIconString(String str, int type, String hintText, Drawable drawable) {
        // Builds icon, space, colored hint plus a space, then str. An empty str returns an empty
        // builder even when hintText is set. type 1 picks one of two fixed hint colors, and any
        // other value picks the other.
        SpannableStringBuilder spannableString;
        if (TextUtils.isEmpty(str)) {
            spannableString = new SpannableStringBuilder();
        } else {
            // This single space is the character the image span replaces.
            spannableString = new SpannableStringBuilder(" ");
            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable);

            spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(" ");

            AiteTextColorSpan colorSpan = new AiteTextColorSpan(Color.parseColor(type == 1 ? "#2873FF" : "#F5594E"));
            SpannableStringBuilder hintTextStr = new SpannableStringBuilder(hintText + " ");
            hintTextStr.setSpan(colorSpan, 0, hintTextStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(hintTextStr);
            spannableString.append(str);
        }
        return spannableString;
    }

    /**
     * Marks start..end with an AiteTextSpan and a matching color span, returning the AiteTextSpan
     * so the caller can attach user info.
     */
    public static AiteTextSpan makeSpan(Spannable sps, int start, int end, String text) {
        AiteTextSpan aiteTextSpan = new AiteTextSpan(text);
        AiteTextColorSpan colorSpan = new AiteTextColorSpan(Colors.CENTENT_SPAN_COLOR);
        sps.setSpan(aiteTextSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return aiteTextSpan;
    }

    /**
     * Same pairing as makeSpan, with a LinkTextSpan in place of the mention span.
     */
    public static LinkTextSpan makeLinkSpan(Spannable sps, int start, int end, String text) {
        LinkTextSpan aiteTextSpan = new LinkTextSpan(text);
        AiteTextColorSpan colorSpan = new AiteTextColorSpan(Colors.CENTENT_SPAN_COLOR);
        sps.setSpan(aiteTextSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return aiteTextSpan;
    }
}
