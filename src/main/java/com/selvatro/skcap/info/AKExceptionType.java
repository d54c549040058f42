/*
 * Maps integer result codes to enum constants, each carrying a fixed description text. The codes
 * run from -93 up to -2, plus 0 for success, so -1 and every positive value have no constant. Code
 * that already holds a constant reads getType and getDes directly. Code that holds only a raw
 * number calls the static getDes(int), which searches the constants for a matching code.
 */
package com.selvatro.skcap.info;

public enum AKExceptionType {
	THRIFT_TRANS_UNKNOWN(-93,"thrift 传输层异常(未知类型)"),
	THRIFT_TRANS_NOT_OPEN(-92,"thrift 传输层异常(打开失败)"),
	THRIFT_TRANS_TIMED_OUT(-91,"thrift 传输层异常(超时)"),
	THRIFT_TRANS_END_OF_FILE(-90,"thrift 传输层异常(文件结尾)"),
	THRIFT_TRANS_INTERRUPTED(-89,"thrift 传输层异常(传输中断)"),
	THRIFT_TRANS_BAD_ARGS(-88,"thrift 传输层异常(参数错误)"),
	THRIFT_TRANS_CORRUPTED_DATA(-87,"thrift 传输层异常(数据损坏)"),
	THRIFT_TRANS_INTERNAL_ERROR(-86,"thrift 传输层异常(内部错误)"),
	THRIFT_PROT_UNKNOWN(-85,"thrift 协议层异常(未知类型)"),
	THRIFT_PROT_INVALID_DATA(-84,"thrift 协议层异常(无效数据)"),
	THRIFT_PROT_NEGATIVE_SIZE(-83,"thrift 协议层异常(负长度)"),
	THRIFT_PROT_SIZE_LIMIT(-82,"thrift 协议层异常(长度限制)"),
	THRIFT_PROT_BAD_VERSION(-81,"thrift 协议层异常(版本错误)"),
	THRIFT_PROT_NOT_IMPLEMENTED(-80,"thrift 协议层异常(未实现)"),
	THRIFT_PROT_DEPTH_LIMIT(-79,"thrift 协议层异常(深度限制)"),
	HOST_CONNECT_ERROR(-78,"服务主机连接失败"),
	INVALID_CPUIDMD5(-77,"无效设备物理地址(CPUID的MD5校验码)"),
	INVALID_UUIDMD5(-76,"无效设备物理地址(UUID的MD5校验码,android 11平台使用)"),
	INTERNAL_SERVICE_ERROR(-75,"内部服务错误"),
	DEVICE_NO_PERMIT(-74,"设备没有指定产品的授权"),
	REJECT_BLACKLIST(-73,"拒绝黑名单设备"),
	REJECT_MULTI_ADDR(-72,"拒绝多地址访问"),
	REJECT_HIGH_FREQ(-71,"拒绝高频访问"),
	INSUFFICIENT_BUFFER_SIZE(-70,"数据缓冲区长度不足"),
	DSN_FAULT(-69,"DSN:获取序列号失败"),
	PROXY_REJECT_ADDRESS(-68,"PROXY:代理服务地址被拒绝"),
	PROXY_INVALID_COMPANYSYMBOL(-67,"PROXY:无效公司名称"),
	NOT_FOUND_AUTHORIZED_PARENT_PRODUCT(-66,"附件产品所属的产品的没有授权"),
	INVALID_PARENT_ID(-65,"附件产品定义的所属的产品ID无效"),
	NOT_COMPONENT_PRODUCT_ID(-64,"指定的产品ID不是附件产品"),
	INVALID_LDCOUNT_FILE(-63,"无效的LDCOUNT文件数据"),
	EMPTY_RESP_TOKEN(-62,"服务端返回的令牌数据长度为0"),
	EMPTY_RESP_LICENSE(-61,"服务端返回的授权数据长度为0"),
	EMPTY_LDCOUNT_FILE(-60,"LDCOUNT文件数据长度为0"),
	EMPTY_TOKEN_FILE(-59,"令牌文件数据长度为0"),
	EMPTY_LICENSE_FILE(-58,"授权文件数据长度为0"),
	JSON_ERROR(-57,"JSON解析错误"),
	APPCONTEXT_RUNTIME_ERROR(-56,"应用上下文运行时异常"),
	REMOTE_APPCONTEXT_UNAVAILABLE(-55,"JMX应用上下文不可用(应用服务未上线)"),
	REMOTE_APPCONTEXT_DISCONNECT(-54,"JMX应用上下文连接异常(应用服务下线)"),
	MULTI_MATCHED_LICENSE(-53,"数据库异常,指定的设备ID对于同一个产品ID找到多条授权记录"),
	LICENSE_FILE_SIZE_MISMATCH(-52,"授权文件数据长度不正确"),
	FAIL_TO_GET_DEVICE_SERIAL(-51,"获取设备唯一ID失败"),
	INVALID_TMP_FOLDER(-50,"无效的临时文件夹"),
	FILE_NO_FOUND(-49,"文件不存在"),
	FILE_IO_ERROR(-48,"文件读写错误"),
	AKCORE_UNINITIALIZED(-47,"AKCORE 未初始化"),
	THRIFT_UNKNOWN(-46,"thrift 运行异常(未知类型)"),
	THRIFT_UNKNOWN_METHOD(-45,"thrift 运行异常(未知方法)"),
	THRIFT_INVALID_MESSAGE_TYPE(-44,"thrift 运行异常(无效消息类型)"),
	THRIFT_WRONG_METHOD_NAME(-43,"thrift 运行异常(错误的方法名)"),
	THRIFT_BAD_SEQUENCE_ID(-42,"thrift 运行异常(无效的序列号)"),
	THRIFT_MISSING_RESULT(-41,"thrift 运行异常(消息为空)"),
	THRIFT_INTERNAL_ERROR(-40,"thrift 运行异常(内部错误)"),
	THRIFT_PROTOCOL_ERROR(-39,"thrift 运行异常(协议错误)"),
	THRIFT_INVALID_TRANSFORM(-38,"thrift 运行异常(无效传输)"),
	THRIFT_INVALID_PROTOCOL(-37,"thrift 运行异常(无效协议)"),
	THRIFT_UNSUPPORTED_CLIENT_TYPE(-36,"thrift 运行异常(不支持的CLIENT类型)"),
	RUNTIME_ERROR(-35,"运行时异常"),
	DAO_ERROR(-34,"数据库操作异常"),
	/**
	 * The description here is empty, so getDes(-33) returns the same result as an unmatched code.
	 */
	NULL_ARGUMENT(-33,""),
	INVALID_ARGUMENT(-32,"无效的输入参数"),
	INSUFFICIENT_FREE_SN(-31,"空闲序列号数量不能满足指定的数量要求"),
	REJECT_WRITE_FIELD(-30,"拒绝写入指定的字段"),
	LICENSE_STATUS_ERROR(-29,"授权状态异常"),
	LD_COUNT_MISMATCH(-28,"序列号下载授权数据次数的计数不匹配"),
	PERMIT_DISABLE(-27,"序列号对产品ID授权禁用"),
	PERMIT_EXPIRY(-26,"序列号对产品ID授权过期"),
	PRODUCT_ID_REJECT_SN(-25,"序列号对产品ID没有授权"),
	NO_AVAILABLE_SN(-24,"没有可用的序列号"),
	ACCESS_DENIED(-23,"拒绝访问"),
	REJECT_APPLY(-22,"拒绝令牌申请"),
	REJECT_AUTH_OP_TYPE(-21,"产品拒绝授权类型"),
	REJECT_DEVICE_ADDRESS(-20,"设备物理地址拒绝授权"),
	INVALID_ADDRESS_TYPE(-19,"无效设备地址类型"),
	INVALID_DEVICE_STATUS(-18,"无效设备状态"),
	INVALID_PERMIT_STATUS(-17,"无效授权状态"),
	INACTIVE_USER_GROUP_STATUS(-16,"未激活用户组状态"),
	INVALID_USER_GROUP_ID(-15,"无效用户组ID"),
	INVALID_DEVICE_ADDRESS(-14,"无效设备物理地址"),
	INVALID_DEVICE_ID(-13,"无效设备ID"),
	INVALID_DEVICE_BEAN(-12,"无效设备记录"),
	INVALID_TOKEN(-11,"无效的设备令牌"),
	OCCUPIED_SN(-10,"序列号被占用"),
	INVALID_PRODUCT_SIGN(-9,"无效产品签名"),
	INVALID_PRODUCT_ID(-8,"无效产品ID"),
	UNOWNED_SN(-7,"未分配序列号"),
	INVALID_SN(-6,"无效序列号"),
	INVALID_FLASHID(-5,"无效FLASH ID"),
	INVALID_IMEI(-4,"无效IMEI(国际移动设备识别码)"),
	INVALID_MAC(-3,"无效MAC地址"),
	UNCLASSIFIED(-2,"其他未分类异常"),
	/**
	 * OK is the only constant with a non-negative code; every failure listed above it is negative.
	 */
	OK(0,"无异常");

	
	/**
	 * Numeric code of the constant. Each constant has a distinct value, so a lookup by code can
	 * match at most one constant.
	 */
	private int type;
	private String des;
	
	/**
	 * Enum constructors are implicitly private; each constant sets both fields once here, and no
	 * shown method changes them later.
	 */
	private AKExceptionType(int type,String des){
		this.type = type;
		this.des = des;
	}
	
	public int getType(){
		return type;
	}
	
	public String getDes(){
		return des;
	}
	
	/**
	 * Scans every constant in declaration order without breaking early, so the cost is the full
	 * list even when an early constant matches. For example, getDes(-6) finds INVALID_SN and
	 * returns its text, while getDes(-1) or getDes(5) finds nothing.
	 */
	public static String getDes(int type){
        AKExceptionType  exception = null;
		for(AKExceptionType exceptionType : AKExceptionType.values()){
			if(type == exceptionType.getType()){
				exception = exceptionType;
			}
		}
		// A null here means no constant had the requested code, and the caller receives an empty
		// string rather than an exception.
		if(exception == null){
			return "";
		}
		return exception.getDes();
	} 
}
