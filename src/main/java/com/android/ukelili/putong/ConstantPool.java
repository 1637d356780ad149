/*
 * Shared constants declared in an interface, so classes such as the message click listeners use
 * them unqualified by implementing it. They cover result and request codes, message and main-body
 * type strings matched against server data, list-state values for refresh and load-more, and label
 * strings for info and publish categories. Several values repeat across groups. For example, 6 is
 * SHOW_QIUZHU, DB and CHANGE_NICKNAME, and "information" backs three names, so a value alone does
 * not tell which meaning a caller means.
 */
package com.android.ukelili.putong;

public interface ConstantPool {
    String DEBUG_TAG = "putong";            //	Log的tag
    String DEBUG_TAG_FIRST_AUTHOR = "Quillan";
    boolean Debug = true;

    /**
     * The same numbers as HTTP 200 and 400.
     */
    int CODE_SUCCESS = 200;
    int CODE_FAILURE = 400;
    int PHOTO_GRAPH = 1;    //	拍照
    int IMAGE_CUT = 3;    //	剪切
    int RESULT_LOAD_IMAGE = 18;
    /**
     * Shares the value 1 with PHOTO_GRAPH.
     */
    int PUTONG_PERMISSIONS_REQUEST_CALL_PHONE = 1;    //	各种需要权限的requestCode
    int FLAG_CHOOSE_PHONE = 4;
    int FLAG_CROP_PHONE = 5;
    int REQUEST_IMAGE = 22;
    int INFO = 2;             //	info

    int SHOW_QIUZHU = 6;
    int SHOW_CEPING = 5;
    int SHOW_SHEYING = 4;
    int SHOW_KAIXIANG = 3;
    /**
     * SHOW_QITA and SHOW_POST are both 7.
     */
    int SHOW_QITA = 7;
    int SHOW_ALL = 2;        //	全部
    int SHOW_POST = 7;        //	帖子


    // start modeby ownToy
    int MESSAGE_START_MODE_COMMENT_LIST = 0;
    /**
     * Sent as "startMode" by MessageItemOnClickListener for every comment message.
     */
    int MESSAGE_START_MODE_MESSAGE_CENTER = 10;
    /**
     * Compared with NewMessageEntity's main-body type in MessageItemOnClickListener.
     */
    String MESSAGE_INFO = "information";
    String MESSAGE_ALBUM = "album";
    String MESSAGE_OWN_TOY = "ownToy";


    // messageItem, sysMessageItem Click
    String MESSAGE_TYPE_PRAISE = "praise";
    String MESSAGE_TYPE_COMMENT = "comment";
    String MESSAGE_TYPE_FOLLOW = "follow";
    String MESSAGE_TYPE_COLLECTION = "collection";
    /**
     * Compared with SysMessageEntity's main-body type in SystemMessageOnClickListener.
     */
    String MESSAGE_SYSTEM_TYPE_ORDERTOY = "orderToy";
    String MESSAGE_SYSTEM_TYPE_INFO = "information";
    String MESSAGE_SYSTEM_TYPE_ALBUM = "album";
    String MESSAGE_SYSTEM_TYPE_CABINET = "cabinet";
    String MESSAGE_SYSTEM_TYPE_OWNTOY = "ownToy";
    String MESSAGE_SYSTEM_TYPE_WEB = "web";
    String MESSAGE_SYSTEM_TYPE_TOYBILL = "toyBill";

    String MESSAGE_MAINBODY_TYPE_INFORMATION = "information";
    String MESSAGE_MAINBODY_TYPE_OWNTOY = "ownToy";
    String MESSAGE_MAINBODY_TYPE_ALBUM = "album";
    String MESSAGE_MAINBODY_TYPE_CABINET = "cabinet";
    String MESSAGE_MAINBODY_TYPE_ORDERTOY = "orderToy";
    String MESSAGE_MAINBODY_TYPE_WANTTOY = "wantToy";

    String CABINET = "cabinet";

    /**
     * The two request modes, 233 and 234, sit apart from the list states 235 to 239 that follow.
     */
    int MODE_REFRESH = 233;
    int MODE_LOADMORE = 234;
    @Deprecated
    int REFRESH_COMPLETE = 235;    //现在最开始状态
    int LOADINGMORE = 236;            //	现在loadmore状态
    int NORMAL = 237;                //	现在是正常状态
    int REFRESHING = 238;            //	现在是刷新状态
    int NOMORE = 239;                //	现在是nomore状态
    int FILTER = 110;                //	侧滑菜单的filter
    int LOG_OUT = 101;

    int DB = 6;
    String DBSEARCH = "dbSearch";                //	数据库 表 名称
    String SELECT_RESULT = "select_result";    //	数据库具体key值
    int PUBLISH_CANCEL_SELECTE = 0;            //	取消去掉选中状态
    int COLLECTION = 4;
    int UCENTER = 5;
    int CHANGE_NICKNAME = 6;
    int COMPLETE = 7;
    int SHOP = 3;
    int PUBLISH_CANCEL_FILTER = 4;
    /**
     * Negative tab ids, so they cannot clash with non-negative ids.
     */
    int TAB_NEWEST = -2;
    int TAB_FOLLOW = -5;

    String INFO_TUJIAN = "图鉴";
    String INFO_CHUHE = "出荷";
    String INFO_PUTONGSHANGCHENG = "噗通商城";
    String INFO_XIANGGUAN = "相关";
    String INFO_QUANBU = "全部";
    String INFO_ZHIDING = "置顶";
    String INFO_YVDING = "预定";

    String SANHUO = "散货";
    String DAILI = "代理版";
    String HAIWAI = "海外版";
    String RIBAN = "日版";
    String YVDING = "预定到货";
    String CHIXIAN = "吃现";
    String ERSHOU = "二手";
    int PUBLISH_BIG_TYPE = 159;                        //	同一中type之间切换
    int PUBLISH_COMP_SELECTE = -1;                    //	大姐切换选中状态
    int PUBLISH_CANCEL_PUBLISH = 7;                    //	太好切换的时候取消掉发布的各种制定状态的item选中,退出后应该变为0
}
