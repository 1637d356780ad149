/*
 * Holds the server's base address, the relative endpoint paths of its API, service group names and
 * request timing values. Callers build a request address by joining BASE_URL with a path constant,
 * as ShopService and TagService do. BASE_URL ends with a slash and no path starts with one, so the
 * join gives exactly one separator. OUTTIME is in milliseconds, so 15000 is 15 s. RETRY_COUNT 3
 * counts retries after a timeout, so a caller using both could wait up to 4 × 15 s = 60 s.
 */
package com.android.ukelili.putong.service.utils;

public class NetConstant {
	
	/**
	 * Keep the trailing slash, or every joined address would glue the web segment to the path, as
	 * in webuserNew/login.
	 */
	public static final String BASE_URL  ="https://api.toyapp.example/web/";

	
	/**
	 * Paths under userNew cover login, version checks, the phone code pair and profile fields;
	 * more userNew paths appear further down.
	 */
	public static final String URL_PUTONG_LOGIN = "userNew/login";
	public static final String URL_CHECK_UPDATE= "userNew/androidVersion";
	/**
	 * Differs from URL_CHECK_UPDATE only by its Test suffix, so switching between the two is a
	 * one-constant change at the call site.
	 */
	public static final String URL_CHECK_UPDATE_TEST= "userNew/androidVersionTest";
	public static final String URL_UPTOKEN = "userNew/updateVersionLogin";
	/**
	 * Paired with URL_VERIFY_CODE below: one requests a phone code and the other checks it.
	 */
	public static final String URL_PUTONG_CHECK_CODE = "userNew/getPhoneCode";//获取验证码
	public static final String URL_VERIFY_CODE = "userNew/verifyCode";//校验验证码
	public static final String URL_NICKNAME_SAVE = "userNew/userNameSave";//设置昵称
	public static final String URL_SIGN_SAVE = "userNew/signatureSave";//设置签名
	public static final String URL_PORTRAIT = "userNew/headPhotoSave";//设置头像
	/**
	 * PtSaleNew paths cover the counter list and its search, plus the two yz paths that
	 * ShopService posts to.
	 */
	public static final String URL_SPE_SALE = "PtSaleNew/specialSellingList";    //专柜列表
	public static final String URL_BILL = "ownToyNew/toyBill";  //账单
	public static final String URL_SPE_SALE_SEARCH = "PtSaleNew/searchGoods";    //专柜搜索
	/**
	 * informationNew paths serve the news feed: list, single detail, comment, and praise with its
	 * undo.
	 */
	public static final String URL_INFO = "informationNew/informationList";    //资讯列表
	public static final String URL_INFO_DETAIL = "informationNew/informationInfo";    //单条资讯详情
	public static final String URL_INFO_COMMENT = "informationNew/comment";    //评论单条资讯
	/**
	 * Praise and its removal have separate paths per content group, under informationNew,
	 * ownToyNew and albumNew. A like must go to the pair that matches the item's group.
	 */
	public static final String URL_INFO_PRAISE = "informationNew/praise";    //点赞
	public static final String URL_INFO_CANCEL_PRAISE = "informationNew/praiseDelete";    //取消点赞
	public static final String URL_YZ_LOGIN = "PtSaleNew/yzlogin";    //有赞登陆
	public static final String URL_YZ_SALE_SEARCH = "PtSaleNew/saleSearch";    //有赞搜索
	@Deprecated
	public static final String URL_OWN_TOY = "ownToyNew/ownToyList";
	public static final String URL_PRAISE = "ownToyNew/praise";    //点赞
	public static final String URL_PRAISE_DELETE = "ownToyNew/praiseDelete";    //取消点赞
	public static final String URL_OWN_TOY_COMMENT = "ownToyNew/ownToyComment";    //给一条auction评论
	/**
	 * commentNew paths delete a comment, expand its second-level replies and list comments.
	 */
	public static final String URL_COMMENT_DELETE="commentNew/commentDelete";		//删除资讯评论
	public static final String URL_COMMENT_CHILD="commentNew/commentChild";			//展开二级评论
	public static final String URL_INFO_POSTINFO = "commentNew/commentList";		//评论列表
	/**
	 * homepageNew paths feed the profile and message screens; URL_NEW_MESSAGE and URL_MESSAGE are
	 * two distinct message list endpoints.
	 */
	public static final String URL_NEW_MESSAGE="homepageNew/message";//新版消息列表
	public static final String URL_MESSAGE = "homepageNew/getAllNews";//消息列表
	public static final String URL_SYSTEM_MESSAGE = "homepageNew/sysMessage";//用户通知
	public static final String URL_UPLOAD_PHOTO = "homepageNew/upLoadPhoto";//上传照片
	public static final String URL_VISIT  = "homepageNew/visitorList";//访客列表
	public static final String URL_No_READ ="homepageNew/getNoReadNewsCount";//获取未读消息数量
	public static final String URL_BILL_SWITCH = "userNew/billVisibilitySwitch";//开启，关闭账单开关
	public static final String URL_HOME_PAGER = "homepageNew/homepageInit";//获取个人详情
	public static final String URL_ADD_TOY = "ownToyNew/ownToyAdd";//添加分享
	/*用于查看个人主页所有分享*/
	public static final String URL_OWN_TOY_NEW = "homepageNew/ownShare";
	public static final String URL_POSTLIST = "ownToyNew/goodOwnToyList";    //玩家精选
	/**
	 * Edit flow: URL_EDIT_OWN_TOY fetches the share's current content for the edit screen, and
	 * this path saves the changes.
	 */
	public static final String URL_EDIT_TOY = "ownToyNew/ownToyEdit";//分享修改
	/**
	 * orderToyNew paths handle orders: add, delete, list and detail, plus a ForEdit fetch paired
	 * with an Edit save.
	 */
	public static final String URL_DELETE_ORDER = "orderToyNew/orderToyDelete";//删除托管单
	public static final String URL_ADD_ORDER_TOY = "orderToyNew/orderToyAdd";//添加托管单
	public static final String URL_INVITATION = "userNew/inviteInfo";//邀请
	public static final String URL_FILL_INVI = "userNew/fillInviteCode";//填写邀请码
	/*用于查看个人主页的编辑界面的内容*/
	public static final String URL_EDIT_OWN_TOY = "ownToyNew/ownToyInfoForEdit";//获取分享编辑的内容
	public static final String URL_MYPOST_LIST = "homepageNew/myPostList"; //我的玩具贴
	public static final String URL_LISTTOP = "ownToyNew/ListTop"; //玩家精选中列表排名前五
	public static final String URL_RANKLIST = "ownToyNew/rankListTop"; //排行榜
	/**
	 * A separate endpoint from URL_CONFIG further down, which lives under ConfNew instead.
	 */
	public static final String URL_ANDROID_GLOBAL_CONFIG = "Android/globalConfig"; //获取GLOBAL_config
	public static final String URL_RECOMMEND = "recommendNew/hotElementRecommend"; //获取推荐玩具贴
	public static final String URL_OWNTOY_DELETE = "ownToyNew/ownToyDelete"; //删除分享物品
	/**
	 * wantToyNew paths manage the want list: add, list, detail and delete.
	 */
	public static final String URL_ADD_WANT_LIST ="wantToyNew/wantToyAdd";     //添加想要
	public static final String URL_WANT_TOY ="wantToyNew/wantToyList";     //想要的玩具列表
	public static final String URL_WANT_TOY_DETAIL = "wantToyNew/wantToyInfo";    //想要的玩具详情
	public static final String URL_DELETE_WANT_LIST ="wantToyNew/wantToyDelete";     //删除想要
	public static final String URL_NEW_INFO = "informationNew/informationNewList";    //最新资讯
	public static final String URL_ORDER_TOY = "orderToyNew/orderToylist";    //托管列表
	/**
	 * albumNew paths serve topics: list, type list, type detail list, detail, the praise pair and
	 * comment.
	 */
	public static final String URL_SUBJECT = "albumNew/albumList";    //专题列表
	public static final String URL_SUBJECT_TYPE_LIST = "albumNew/albumTypeList";    //专题大类列表
	public static final String URL_SUBJECT_TYPE_DETAIL_LIST = "albumNew/albumTypeDetailList";    //专题详情列表
	public static final String URL_SUBJECT_DETAIL = "albumNew/albumInfo";    //专题详情
	public static final String URL_SUBJECT_PRAISE = "albumNew/praise";    //专题赞
	public static final String URL_SUBJECT_DELETE_PRAISE = "albumNew/praiseDelete";    //专题删除赞
	public static final String URL_SUBJECT_COMMENT = "albumNew/comment";    //专题评论
	/**
	 * Conversion paths follow no single prefix rule. Order-to-item sits under ownToyNew, while
	 * want-to-order and order-to-cabinet sit under orderToyNew.
	 */
	public static final String URL_ORDER_OWN ="ownToyNew/orderToOwnEdit";     //订单转成物品
	public static final String URL_WANT_ORDER ="orderToyNew/wantToOrderEdit";     //想要转成订单
	public static final String URL_ORDER_TOY_DETAIL = "orderToyNew/orderToyInfo";    //订单玩具详情
	public static final String URL_READY_EDIT_ORDER_TOY = "orderToyNew/orderToyInfoForEdit";    //为修改订单玩具准备的数据
	public static final String URL_EDIT_ORDER_TOY = "orderToyNew/orderToyEdit";    //修改订单玩具
	//概览界订单转柜子
	public static final String URL_ORDER_TO_CABINET_PREPARE = "orderToyNew/orderToCabinetPrepare";    //订单转入柜子
	/**
	 * Paired with URL_ORDER_TO_CABINET_PREPARE above, following the same fetch-then-save naming as
	 * the ForEdit and Edit pairs.
	 */
	public static final String URL_ORDER_TO_CABINET_EDIT = "orderToyNew/orderToCabinetEdit";    //订单转入柜子
	
	//用于搜索等操作
	public static final String URL_TAGS_SEARCH_OWNTOY_LIST = "tagNew/searchOwnToyList";    //展示物品大数据
	/**
	 * Despite the URL_TAGS_ prefix, the user follow paths sit under userNew and the fans list
	 * under homepageNew; TagService posts to all of them through one handler.
	 */
	public static final String URL_TAGS_SEARCH_INFO_LIST = "tagNew/searchInformationList";    //展示资讯大数据
	public static final String URL_TAGS_FOLLOW = "tagNew/tagFollow";    //对tag进行关注
	public static final String URL_TAGS_DELETE_FOLLOW = "tagNew/deleteFollow";    //对tag进行取消关注
	public static final String URL_TAGS_USER_FOLLOW = "userNew/userFollow";    //对user进行关注
	public static final String URL_TAGS_DELETE_USER_FOLLOW = "userNew/deleteUserFollow";    //对user进行取消关注
	public static final String URL_TAGS_FANS_LIST = "homepageNew/getFansList"; //粉丝列表

	public static final String URL_TAGS_SEARCH_USER_LIST = "tagNew/searchUserList";//展示用户大数据
	public static final String URL_TAGS_FOLLOW_LIST="tagNew/getFollowList";//关注列表
	public static final String URL_TAGS_SEARCH_TAG="tagNew/searchTag";//搜索tag

	public static final String URL_FEEDBACK = "userNew/feedback";//意见反馈
	public static final String URL_CONFIG = "ConfNew/getInitNewConf"; //获取config配置

	public static final String URL_OWN_TOY_DETAIL = "ownToyNew/ownToyInfo";    //物品详情数据
	
	/**
	 * cabinetNew paths manage cabinets; URL_UCENTER_CABINET_FOR_EDIT loads a cabinet's existing
	 * data before URL_UCENTER_CABINET_EDIT saves it.
	 */
	public static final String URL_UCENTER_CABINET_LIST = "cabinetNew/cabinetList"; //收藏柜列表
	public static final String URL_UCENTER_CABINET_DETAIL = "cabinetNew/cabinetDetail"; //收藏柜详情
	public static final String URL_UCENTER_CABINET_ADD= "cabinetNew/cabinetAdd"; //添加收藏柜
	public static final String URL_UCENTER_CABINET_EDIT= "cabinetNew/cabinetEdit"; //编辑收藏柜
	public static final String URL_UCENTER_CABINET_DELETE= "cabinetNew/cabinetDelete"; //删除收藏柜
	public static final String URL_UCENTER_CABINET_FOR_EDIT= "cabinetNew/cabinetInfoForEdit"; //为编辑柜子获取这个柜子的原有数据

	
	/**
	 * ptDB paths back the toy database: initial page data, search, collect and uncollect, history,
	 * detail, release calendar, adding entries and related posts.
	 */
	public static final String URL_DB_INIT= "ptDB/dbInit"; //进入页面之前的内容
	public static final String URL_DB_INSERT= "ptDB/insertToy"; //添加热度
	public static final String URL_DB_FEEDBACK= "ptDB/dbFeedback"; //DB反馈
	public static final String URL_DB_SEARCH= "ptDB/searchDb"; //搜索
	public static final String URL_DB_COLLECT= "ptDB/toyCollect"; //个人数据库收藏
	public static final String URL_DB_DELETE_COLLECT= "ptDB/deleteToyCollect"; //个人数据库删除收藏
	public static final String URL_DB_DBHIS= "ptDB/getDBHistory"; //DB词条及上传列表
	public static final String URL_DB_HIS= "ptDB/dbRecord"; //DB用户上传历史
	public static final String URL_DB_DETAIL= "ptDB/toyDetail"; //DB详情
	public static final String URL_DB_CALENDAR= "ptDB/toyCalendar"; //DB词条发售日
	public static final String URL_DB_ADD= "ptDB/addToy"; //DB增加同时上传举动
	/**
	 * Loads prepared content for a database upload, used alongside URL_DB_ADD, which adds an entry
	 * together with the upload.
	 */
	public static final String URL_DB_EDIT= "ptDB/dbToyForEdit"; //DB上传准备内容
	public static final String URL_DB_HOT_SEARCH= "ptDB/hotSearch"; //热门搜索词
	public static final String URL_DB_RELEVANT= "ptDB/relevantOwnToy"; //相关买家秀


	public static final String URL_FIX_1= "userNew/fix1"; //fix1相关
	
	/**
	 * These are service group names, not URL paths; ShopService and TagService pass SHOP and TAGS
	 * to their BaseHttpHandler.
	 */
	public static final String COLLECTION = "collectionService"; //个人主页收藏柜数据板块
    public static final String INFO = "infoService";   //玩具资讯数据板块
	public static final String SHOP = "shopService";   //玩具商店数据板块
	public static final String UCENTER = "ucenterService";   //个人主页数据板块
	public static final String DB = "Db";   //数据库数据板块
	public static final String SHOW = "showService";   //炫耀
	public static final String TAGS = "tags";   //用于tag的各个动作

	/**请求超时 15s**/
	public static final int OUTTIME=15000;
	/**超时后请求重试次数**/
	public static final int RETRY_COUNT=3;
}
