/*
 * Turns a PromotionModel into a list of PromotionMeta entries and some summary state. It reads the
 * order promotions first, then the item promotion, then the points exchange, and passes each
 * through buildPromotionMeta. Each entry's type id decides whether it is inactive, whether it has
 * detail and what notice text it gets; seckill entries can also get a new url. Two types add
 * deduplicated tips along the way. After parse, noPromotion and redirectUrl come from the first
 * active entry in that order. The item promotion's own fields are kept for the getters. All of
 * this state stays on the instance between parse calls.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.androidsdk.model.ump.PromotionItemModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.model.ump.PromotionOrderModel;
import com.youzan.androidsdk.model.ump.PromotionPointsExchangeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 营销活动显示
 */
public class PromotionInfoParser {

    private static final int TYPE_ORDER_DISCOUNT = 2;
    private static final int TYPE_PROMOTION_3 = 3;
    private static final int TYPE_TIMED = 4;
    private static final int TYPE_PROMOTION_5 = 5;
    private static final int TYPE_SECKILL = 6;  // 秒杀
    private static final int TYPE_PROMOTION_7 = 7;
    private static final int TYPE_PROMOTION_10 = 10;
    private static final int TYPE_PROMOTION_11 = 11;
    private static final int TYPE_ITEM_REDUCTION = 101;
    private static final int TYPE_ITEM_CASHBACK = 102;  // 购物返现


    private static final String SECKILL_URL_PREFIX = "https://h5.youzan.com/v2/seckill/";

    /**
     * Starts true and is set false only when parse finds an active entry; no later parse sets it
     * back to true unless no entries are built at all.
     */
    private Boolean noPromotion = true;
    private String redirectUrl;
    private String promotionName;
    private String promotionId;
    private String promotionAlias;
    /**
     * Stays 0 until an item promotion is parsed.
     */
    private int promotionTypeId;
    private List<PromotionMeta> promotionMetas;
    /**
     * Null until the first tip is added, so getTips can return null. Tips are never cleared
     * between parses.
     */
    private List<String> tips;


    public void parse(final PromotionModel p, final String promotionUrl) {
        parsePromotions(p, promotionUrl);
    }

    /**
     * Entries are added in a fixed order (order promotions, then item, then points). The first
     * active one in that order decides redirectUrl.
     */
    private void parsePromotions(final PromotionModel p, final String url) {
        final List<PromotionMeta> metas = new ArrayList<>();
        // A null or empty list is skipped. Order promotions pass a null alias.
        final List<PromotionOrderModel> orderPromotions = p.getOrderPromotions();
        if (orderPromotions != null && orderPromotions.size() > 0) {
            for (final PromotionOrderModel model : orderPromotions) {
                final PromotionMeta meta = buildPromotionMeta(model.getPromotionTypeId(), model.getPromotionName(),
                        model.getDesc(), model.getStartDate(), model.getEndDate(), url, null);
                metas.add(meta);
            }
        }

        final PromotionItemModel itemPromotion = p.getItemPromotion();
        if (itemPromotion != null) {
            // The item promotion's name, id, type and alias are saved for the getters before its
            // entry is built.
            saveItemPromotion(itemPromotion);
            final PromotionMeta meta = buildPromotionMeta(itemPromotion.getPromotionTypeId(), itemPromotion.getPromotionName(),
                    itemPromotion.getDesc(), itemPromotion.getStartDate(), itemPromotion.getEndDate(), url, itemPromotion.getPromotionAlias());
            metas.add(meta);
        }

        final PromotionPointsExchangeModel pointsExchangeModel = p.getGoodsPoints();
        if (pointsExchangeModel != null) {
            // Points-exchange entries have no description, so null is passed for desc.
            PromotionMeta pointsMeta = buildPromotionMeta(pointsExchangeModel.getPromotionTypeId(),
                    pointsExchangeModel.getPromotionName(), null, pointsExchangeModel.getStartDate(), pointsExchangeModel.getEndDate(), url, null);
            metas.add(pointsMeta);
        }

        // If every entry is inactive, the loop changes nothing and noPromotion and redirectUrl
        // keep their earlier values (true and null on a fresh instance).
        if (metas.size() > 0) {
            this.promotionMetas = metas;
            for (PromotionMeta m : metas) {
                if (!m.inactive) {
                    noPromotion = false;
                    redirectUrl = m.url;
                    break;
                }
            }
        } else {
            // This reset happens only when no entries were built. In that case promotionMetas also
            // keeps any list from an earlier parse.
            noPromotion = true;
            redirectUrl = null;
        }
    }

    private void saveItemPromotion(@NonNull final PromotionItemModel itemModel) {
        this.promotionName = itemModel.getPromotionName();
        this.promotionId = itemModel.getPromotionId();
        this.promotionTypeId = itemModel.getPromotionTypeId();
        this.promotionAlias = itemModel.getPromotionAlias();
    }

    @Nullable
    private PromotionMeta buildPromotionMeta(final int promotionTypeId, final String promotionName, final String desc, final @Nullable String startDate,
                                             final @Nullable String endDate, final String promotionUrl, final String promotionAlias) {
        // Every call returns a new entry. It starts inactive with the shared url, and the switch
        // below then overrides the flags per type.
        final PromotionMeta meta = new PromotionMeta();
        meta.inactive = true;
        meta.desc = desc;
        meta.name = promotionName;
        meta.url = promotionUrl;
        switch (promotionTypeId) {
            case TYPE_ORDER_DISCOUNT:
                meta.inactive = true;
                meta.hasDetail = true;
                // The dates are inserted as given, so a null date prints as the text null in the
                // notice.
                meta.notice = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, NOTICE_TEXT);
                break;
            case TYPE_PROMOTION_3:
                meta.inactive = false;
                meta.hasDetail = false;
                break;
            case TYPE_TIMED:
                final Date now = new Date();
                final Date start = parseDate(startDate);
                final Date end = parseDate(endDate);
                // Active only if both dates parse and now lies in the half-open range from start
                // up to end. When now equals end, the entry is inactive.
                meta.inactive = start == null || end == null ||
                        now.compareTo(start) < 0 || !now.before(end);
                meta.hasDetail = false;
                break;
            case TYPE_PROMOTION_5:
            case TYPE_PROMOTION_7:
                meta.inactive = false;
                meta.hasDetail = false;
                break;
            case TYPE_SECKILL:  //秒杀
                meta.inactive = false;
                meta.hasDetail = false;
                // The url is replaced only when a non-empty url was passed in; it becomes the
                // seckill prefix followed by the alias argument.
                if (!TextUtils.isEmpty(promotionUrl)) {
                    meta.url = SECKILL_URL_PREFIX + promotionAlias;
                }
                break;
            case TYPE_PROMOTION_10:
                meta.inactive = true;
                meta.hasDetail = false;
                break;
            case TYPE_PROMOTION_11:
                meta.inactive = true;
                meta.hasDetail = false;
                break;
            case TYPE_ITEM_REDUCTION:
                meta.inactive = true;
                meta.hasDetail = true;
                // 设置Tips
                addTip(TIP_ITEM_REDUCTION);
                // Besides the reduction tip, a postage or gift tip may be added from the
                // description text.
                addTipsFromDesc(desc);
                meta.notice = String.format("活动规则: %s至%s期间, 在本店%s.", startDate, endDate, desc);
                break;
            case TYPE_ITEM_CASHBACK: //购物返现
                meta.inactive = true;
                meta.hasDetail = true;
                addTip(TIP_CASHBACK);
                meta.notice = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, NOTICE_TEXT);
                break;
            default:
                meta.inactive = false;
                meta.hasDetail = false;
                break;
        }
        return meta;
    }

    /**
     * Postage is checked first, so a description containing both words adds only the postage tip.
     */
    private void addTipsFromDesc(final String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (desc.contains(TIP_POSTAGE)) {
                addTip(TIP_POSTAGE);
            } else if (desc.contains(TIP_GIFT)) {
                addTip(TIP_GIFT);
            }
        }
    }


    /**
     * Creates the list lazily and skips duplicates, so tips keep the order in which each was first
     * added.
     */
    private void addTip(final String tip) {
        if (tips == null) {
            tips = new ArrayList<>();
        }

        if (!tips.contains(tip)) {
            tips.add(tip);
        }
    }

    /**
     * Any failure, including null input or text that does not match the pattern, returns null,
     * which makes a timed promotion inactive. The string is parsed in the default time zone.
     */
    private Date parseDate(final @Nullable String content) {
        Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            result = sdf.parse(content);
        } catch (Exception ignore) {
        }
        return result;
    }


    private static final String TIP_ITEM_REDUCTION = "满减";
    private static final String TIP_CASHBACK = "返现";
    private static final String TIP_POSTAGE = "包邮";
    private static final String TIP_GIFT = "赠";

    private static final String NOTICE_TEXT = "1、通过【微信支付】付款，返现金额将通过 【微信退款】发放，请注意查收；\n" +
            "2、通过【银行卡】付款，返现金额将在3天内，原路发放至银行卡账户；\n" +
            "3、最高返现金额不超过您的现金支付金额；\n" +
            "4、如订单使用红包，返现金额将扣除相应比例的红包金额（红包作废）；";

    @Nullable
    public List<PromotionMeta> getPromotionMetas() {
        return promotionMetas;
    }

    /**
     * False before any parse, and true as soon as one entry was built with hasDetail set.
     */
    public boolean hasDetailPromotion() {
        if (promotionMetas != null && promotionMetas.size() > 0) {
            for (final PromotionMeta m : promotionMetas) {
                if (m.hasDetail) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Boxed Boolean, but the field always holds true or false, never null.
     */
    public Boolean getNoPromotion() {
        return noPromotion;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public List<String> getTips() {
        return tips;
    }
}
