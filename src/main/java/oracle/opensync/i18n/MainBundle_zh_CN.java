/*
 * Supplies the Simplified Chinese text for the program's error messages, status events, agent
 * states and screen labels as a table of key and text pairs. The constructor builds that table
 * once and stores it in the m_contents field inherited from MessageBundle, so all behavior beyond
 * holding the strings comes from that base class. Each key is the string form of a constant taken
 * from the implemented constant interfaces. Each text may carry numbered placeholders such as {0},
 * {1} and {2}, which mark where runtime values go. Exception texts come first in the table,
 * followed by plain messages, state names and screen labels.
 */
package oracle.opensync.i18n;

import oracle.opensync.ose.OSEExceptionConstants;
import oracle.opensync.syncagent.BGExceptionConstants;
import oracle.opensync.syncagent.BGMessageConstants;
import oracle.opensync.syncagent.BGUIConstants;
import oracle.opensync.tools.UIConstants;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.UtilExceptionConstants;
import oracle.opensync.util.XMLExceptionConstants;

/**
 * Implementing the seven constant interfaces lets the table name every key constant without a
 * class prefix. The cost is that a name declared in two of them becomes ambiguous.
 * OSEExceptionConstants and BGMessageConstants both supply INTERNAL_ERROR, so the table qualifies
 * both uses, and an unqualified reference would fail to compile. Adding another interface that
 * reuses a name already referenced here would break the build in the same way. Keys from different
 * interfaces also share one table, so two constants with equal values would give two rows with the
 * same key, and the array itself does not detect that.
 */
public class MainBundle_zh_CN extends MessageBundle implements
        UtilExceptionConstants, XMLExceptionConstants, OSEExceptionConstants,
        BGExceptionConstants, BGMessageConstants, BGUIConstants,
        UIConstants {

    /**
     * The "nls" token asks tools that report non-externalized string literals, such as the Eclipse
     * compiler, to skip this constructor, which is made almost entirely of literal text. The
     * constructor takes no arguments and makes no checks. Its only work is building the table and
     * the single assignment at its end. Creating a second instance builds a fresh copy of the
     * whole table, because the array is a local created on each call rather than a shared static
     * value.
     */
    @SuppressWarnings("nls")
    public MainBundle_zh_CN() {

        // Each row is a two-element array: index 0 is the key and index 1 is the Chinese text. The
        // "" + prefix turns each constant into a String through concatenation, so the key is the
        // constant's string form. One row writes its key as a literal string instead, so that key
        // will not follow a change to any constant. Placeholder numbers follow the caller's
        // argument order, not the sentence order. INVALID_ATTR_VAL names element {2}, then
        // attribute {1}, then value {0}, so for the arguments value, attribute and element, the
        // Chinese sentence puts the element first. Opcode texts write ''{0}'', which a formatter
        // following java.text.MessageFormat quoting rules prints as one quote on each side.
        final String[][] _contents = new String[][] {

                { "" + INVALID_BASE64_STRING, "base64 字符串无效" },
                { "" + INVALID_ARGUMENTS, "为函数 \"{0}\" 指定的参数无效: {1}" },
                { "" + OPERATION_NOT_SUPPORTED, "不支持 {0}" },

                { "" + IO_CANCELED, "IO 操作已取消" },
                {
                        "" + TRANSPORT_CALL_SEQUENCE,
                        "传输调用 \"{0}\" 的顺序错误" },
                {
                        "" + FILE_OPERATION_FAILED,
                        "\"{1}\" 上的文件操作 \"{0}\" 失败" },
                {
                        "" + LIMIT_OUTPUT_OVERRUN,
                        "尝试写入超过限制的 {0} 个字节" },
                {
                        "" + DATABASE_OPERATION_FAILED,
                        "数据库操作失败, 请查看原因" },
                {
                        "" + DATABASE_ON_SDCARD_ONLY,
                        "存储卡已满, 或无法进行访问以创建数据库" },
                { "" + ATTR_NOT_FOUND, "在元素 \"{1}\" 中找不到属性 \"{0}\"" },
                {
                        "" + END_ELEMENT_MISMATCH,
                        "结束元素标记 \"{0}\" 与开始元素标记 \"{1}\" 不匹配" },
                {
                        "" + UNEXPECTED_ELEMENT,
                        "元素 \"{0}\" 不应在此处, 应位于父级 \"{1}\" 下" },
                {
                        "" + INVALID_ATTR_VAL,
                        "元素 \"{2}\" 的属性 \"{1}\" 的属性值 \"{0}\" 无效" },
                {
                        "" + UNEXPECTED_TEXT,
                        "元素 \"{0}\" 中存在意外文本" },
                {
                        "" + INVALID_ELEMENT,
                        "元素 \"{0}\" 在此文档中无效" },
                {
                        "" + WRITER_CALL_SEQUENCE,
                        "XML 写进程调用 \"{0}\" 的顺序错误" },
                { "" + UNINITIALIZED_WRITER_STREAM, "XML 写进程输出流未初始化" },
                {
                        "" + INVALID_TEXT,
                        "元素 \"{1}\" 中的文本 \"{0}\" 无效" },
                {
                        "" + PARSER_ERROR,
                        "语法分析器错误, 请查看原因" },
                { "" + CREATE_READER_ERROR, "无法创建 XML 读进程, 请查看原因" },
                { "" + SYNC_CANCELED, "同步操作已取消" },
                {
                        "" + UNEXPECTED_OPCODE,
                        "需要的是 opcode ''{0}'', 但收到的是 ''{1}''" },
                { "" + DATABASE_NOT_FOUND, "找不到数据库 \"{0}\"" },
                {
                        "" + USER_NOT_SPECIFIED,
                        "未指定用户并且未保存最后一个用户" },
                {
                        "" + PASSWORD_NOT_SPECIFIED,
                        "未指定口令并且未保存用户 \"{0}\" 的口令" },
                { "" + INVALID_DML_TYPE, "收到无效的记录 DML 类型{0}" },
                { "" + INVALID_OPCODE, "收到无效的 opcode ''{0}''" },
                { "" + OPCODE_LENGTH_UNDERRUN, "opcode ''{1}'' 的 {0} 个字节尚未读取" },

                { "" + PLUGIN_EXCEPTION, "插件引发了异常错误, 请查看原因" },
                {
                        "" + INVALID_SYNC_DIRECTION,
                        "指定了无效的同步方向: {0}" },
                {
                        "" + INVALID_TRANSPORT_TYPE,
                        "指定了无效的传输类型: {0}" },
                {
                        "" + PLUGIN_ID_NOT_FOUND,
                        "找不到 ID 为 {0} 的插件" },
                {
                        "" + UNEXPECTED_BLOB_DATA,
                        "针对不支持 Blob 的插件, 获得了包含 Blob 的记录" },
                { "" + PUBLICATION_NOT_FOUND, "找不到发布 \"{0}\"" },
                { "" + SNAPSHOT_ID_NOT_FOUND, "找不到 ID 为 {0} 的快照" },
                { "" + SNAPSHOT_ID_EXISTS, "ID 为 {0} 的快照已存在" },
                {
                        "" + OPCODE_OUT_OF_SEQUENCE,
                        "此时不需要 Opcode ''{0}''" },
                {
                        "" + ENCRYPTION_ID_MISMATCH,
                        "发送的加密 ID {0} + 1 与收到的{1}不匹配" },
                {
                        "" + UNRECOGNIZED_DATA,
                        "收到无法识别的数据" },
                {
                        "" + UNCOMPRESSED_DATA,
                        "收到错误的未压缩数据" },
                {
                        "" + INVALID_HTTP_URL,
                        "未指定 URL 并且未保存用户 \"{0}\" 的 URL" },
                { "" + INVALID_ENCRYPTION_TYPE, "指定了无效的加密类型: {0}" },
                { "" + HTTP_RESPONSE, "不成功的 HTTP 响应: {0} {1}" },
                {
                        "" + SERVER_ERROR,
                        "服务器错误, ID = {0}: \"{1}\"" },
                { "" + OSEExceptionConstants.INTERNAL_ERROR, "出现内部错误 (请查看原因)" },
                { "" + MISSING_DEFAULT_DATABASE, "插件缺少创建快照 \"{0}\" 所需的默认数据库" },
                { "" + HTTP_TRANSPORT_ERROR, "出现 Http 传输错误 (请查看原因)" },
                {
                        "" + USER_TRANSPORT_ERROR,
                        "出现用户传输错误 (请查看原因)" },
                {
                        "" + PUBLICATION_ID_NOT_FOUND,
                        "找不到 ID 为 {0} 的发布" },
                { "" + PLUGIN_CLASS_NOT_FOUND, "找不到插件类 \"{0}\"" }, { "" + INVALID_PRIORITY,
                        "指定了无效的优先级: {0}" }, { "" + ERROR_RESUME_SEND, "无法继续发送数据" }, {
                        "" + ERROR_RESUME_RECEIVE,
                        "无法继续接收数据" },
                { "" + PLUGIN_CLASS_INIT_FAILED, "无法初始化插件类 \"{0}\"" },

                { "" + EMPTY_PASSWORD, "不允许使用空口令" },
                { "" + EMPTY_USER, "用户名不能为空" },
                {
                        "" + PUBLICATION_ID_MISMATCH,
                        "ID 为 {1} 的快照的发布 ID {0} 与当前事务处理中的发布 ID {2} 不匹配" },
                {
                        "" + INVALID_STRING_LENGTH,
                        "在 opcode ''{1}'' 中收到的字符串长度 {0} 无效" },
                {
                        "" + ERR_CREDENTIALS,
                        "无法从服务器获取身份证明 (当前身份证明无效或缺少身份证明)" },
                {
                        "" + CONNECTION_TO_SRV_FAILED,
                        "无法连接到 \"{0}\" 中的服务器" },
                {
                        "" + COMPOSE_FAILED,
                        "编写数据库 \"{1}\" 的优先级{0}失败 (请查看原因)" },
                {
                        "" + SYNC_FAILED,
                        "同步发布 \"{1}\" 的优先级{0}失败 (请查看原因)" },
                {
                        "" + APPLY_FAILED,
                        "针对数据库 \"{0}\" 的应用失败 (请查看原因)" },
                {
                        "" + RULE_LOAD_FAILED,
                        "无法加载发布 \"{1}\" 的规则 \"{0}\" (请查看原因)" },
                {
                        "" + RULE_EVAL_FAILED,
                        "无法评估发布 \"{1}\" 的规则 \"{0}\"" },
                {
                        "" + NET_MANAGER_ERROR,
                        "出现网络管理器错误 (请查看原因)" },
                {
                        "" + POWER_MANAGER_ERROR,
                        "出现电源管理器错误 (请查看原因)" },
                {
                        "" + BGMessageConstants.INTERNAL_ERROR,
                        "出现内部错误 (原因可能包含更多信息)" },
                {
                        "" + PLAT_RULE_IN_NON_PLAT_DB,
                        "在非平台数据库 \"{1}\" 中发现平台规则 \"{0}\"" },
                {
                        "" + NET_AUTODIAL_FAILED,
                        "无法建立拨号连接 (请查看原因)" },
                {
                        "" + SERVER_NOTIFICATION_FAILED,
                        "无法处理发布 \"{1}\" 的优先级{0}的服务器通知 (请查看原因)" },
                {
                        "" + INVALID_SERVER_NOTIFICATION,
                        "收到无效的服务器通知: \"{0}\"" },
                {
                        "" + OPERATION_NOT_ALLOWED,
                        "不允许操作, 因为同步代理的状态为 \"{0}\"" },
                {
                        "" + INVALID_RULE_TYPE,
                        "无效的规则类型: \"{0}\"" },
                {
                        "" + INVALID_RULE_SUBTYPE,
                        "无效的规则子类型: \"{1}\"" },
                {
                        "" + INVALID_RULE_CLASS,
                        "无效的规则类: \"{0}\"" },
                {
                        "" + INVALID_RULE_SUBTYPE_TYPE,
                        "规则类型 \"{1}\" 的规则子类型 \"{0}\" 无效" },
                {
                        "" + INVALID_DATE_FORMAT,
                        "无效的日期格式: \"{0}\"" },
                {
                        "" + INVALID_EVENT_SUBTYPE,
                        "事件规则的子类型 \"{0}\" 无效" },
                {
                        "" + INVALID_COND_SUBTYPE,
                        "条件规则的子类型 \"{0}\" 无效" },
                {
                        "" + INVALID_EVENT_TYPE,
                        "事件规则的类型 \"{0}\" 无效" },
                {
                        "" + INVALID_COND_TYPE,
                        "条件规则的类型 \"{0}\" 无效" },
                {
                        "" + SQL_RULE_MISSING_QUERY,
                        "SQL 规则缺少查询" },
                {
                        "" + DUPLICATE_PLATFORM_DB,
                        "发现重复的平台数据库: \"{0}\" 和 \"{1}\"" },
                {
                        "" + INVALID_WAIT_STATUS,
                        "要等待的状态无效: {0}" },
                {
                        "" + AGENT_DISABLED,
                        "无法启动同步代理, 因为它已被禁用" },
                {
                        "" + NO_BG_PUBS,
                        "未在客户机上找到已启用后台同步的发布" },
                {
                        "" + RULE_EVAL_DB_LOCKED,
                        "无法评估数据库 \"{0}\" 的规则, 因为它已被应用程序锁定" },
                {
                        "" + START_FAILED,
                        "无法启动同步代理, 请查看原因" },
                {
                        "" + STOP_FAILED,
                        "无法停止同步代理, 请查看原因" },
                {
                        "" + PAUSE_FAILED,
                        "无法暂停同步代理, 请查看原因" },
                {
                        "" + RESUME_FAILED,
                        "无法恢复同步代理, 请查看原因" },
                {
                        "" + AGENT_DEFUNCT,
                        "同步代理处于错误的内部状态, 请查看原因以了解错误信息" },

                /* Non-exception messages start here */
                {
                        "" + AGENT_STARTED,
                        "同步代理已启动" },
                {
                        "" + AGENT_STOPPED,
                        "同步代理已停止" },
                {
                        "" + AGENT_PAUSED,
                        "同步代理已暂停" },
                {
                        "" + AGENT_RESUMED,
                        "同步代理已恢复" },
                {
                        "" + COMPOSE_STARTED,
                        "已开始编写数据库 \"{1}\" 的优先级{0}" },
                {
                        "" + COMPOSE_FINISHED,
                        "已完成编写数据库 \"{1}\" 的优先级{0}" },
                {
                        "" + SYNC_STARTED,
                        "已开始同步发布 \"{1}\" 的优先级{0}" },
                {
                        "" + SYNC_FINISHED,
                        "已完成同步发布 \"{1}\" 的优先级{0}" },
                {
                        "" + APPLY_STARTED,
                        "针对数据库 \"{0}\" 的应用已启动" },
                {
                        "" + APPLY_FINISHED,
                        "针对数据库 \"{0}\" 的应用已完成" },
                {
                        "" + SERVER_NOTIFICATION,
                        "已收到发布 \"{1}\" 的优先级{0}的服务器通知" },
                {
                        "" + NETWORK_CHANGED,
                        "网络已从 \"{0}\" 更改为 \"{1}\"" },
                {
                        "" + NETWORK_EVAL,
                        "已评估网络, 名称: \"{0}\", 速度: {1} bps, 延迟: {2} 毫秒" },
                {
                        "" + TRACE,
                        "跟踪消息: {0}" },
                {
                        "" + NO_NETWORK,
                        "无网络" },
                {
                        "12015",
                        "未知" },

                {
                        "" + BATTERY_LOW,
                        "电池电量不足 ({0} %)" },
                {
                        "" + MEMORY_LOW,
                        "内存不足 ({0} 个字节可用)" },
                {
                        "" + STATUS_STOPPED,
                        "已停止" },
                {
                        "" + STATUS_START_PENDING,
                        "开始暂挂" },
                {
                        "" + STATUS_RUNNING,
                        "正在运行" },
                {
                        "" + STATUS_PAUSE_PENDING,
                        "暂停暂挂" },
                {
                        "" + STATUS_PAUSED,
                        "已暂停" },
                {
                        "" + STATUS_RESUME_PENDING,
                        "恢复暂挂" },
                {
                        "" + STATUS_STOP_PENDING,
                        "停止暂挂" },
                {
                        "" + STATUS_DEFUNCT,
                        "已废除" },

                {
                        "" + SYNC_STATE_IDLE,
                        "空闲" },
                {
                        "" + SYNC_STATE_PREPARE,
                        "准备" },
                {
                        "" + SYNC_STATE_SEND,
                        "发送" },
                {
                        "" + SYNC_STATE_RECEIVE,
                        "接收" },
                {
                        "" + SYNC_STATE_PROCESS,
                        "处理" },
                {
                        "" + NONE,
                        "无" },
                {
                        "" + SUCCEEDED,
                        "成功" },
                {
                        "" + FAILED,
                        "失败" },
                {
                        "" + IN_PROGRESS,
                        "正在进行" },
                {
                        "" + AGENT_STATUS_LABEL,
                        "状态:" },
                {
                        "" + AGENT_DETAILS_TITLE,
                        "同步代理信息" },

                {
                        "" + SYNC_LABEL,
                        "同步:" },
                {
                        "" + DETAILS_BUTTON,
                        "详细信息" },
                {
                        "" + DATABASE_LABEL,
                        "数据库:" },
                {
                        "" + COMPOSE_LABEL,
                        "编写:" },
                {
                        "" + APPLY_LABEL,
                        "应用:" },

                {
                        "" + REFRESH_COMMAND,
                        "刷新" },
                {
                        "" + HIDE_COMMAND,
                        "隐藏" },
                {
                        "" + PAUSE_COMMAND,
                        "暂停" },
                {
                        "" + RESUME_COMMAND,
                        "恢复" },
                {
                        "" + STOP_COMMAND,
                        "停止" },
                {
                        "" + AGENT_TITLE,
                        "Oracle Sync Agent" },
                {
                        "" + USER_NAME_LABEL,
                        "用户名:" },
                {
                        "" + PROC_ID_LABEL,
                        "进程 ID:" },
                {
                        "" + NET_NAME_LABEL,
                        "网络名称:" },
                {
                        "" + NET_SPEED_LABEL,
                        "网络速度:" },
                {
                        "" + BAT_LIFE_LABEL,
                        "电池电量:" },

                {
                        "" + BACK_BUTTON,
                        "返回" },
                {
                        "" + SYNC_DETAILS_TITLE,
                        "同步状态详细信息" },
                {
                        "" + STATE_LABEL,
                        "状态:" },
                {
                        "" + START_TIME_LABEL,
                        "开始时间:" },
                {
                        "" + END_TIME_LABEL,
                        "结束时间:" },
                {
                        "" + PRIO_LABEL,
                        "优先级:" },
                {
                        "" + SYNC_PUBS_LABEL,
                        "已同步发布:" },
                {
                        "" + ERROR_INFO_LABEL,
                        "错误信息:" },
                {
                        "" + COMPOSE_DETAILS_TITLE,
                        "编写状态详细信息" },
                {
                        "" + APPLY_DETAILS_TITLE,
                        "应用状态详细信息" },

                {
                        "" + USERNAME_LABEL,
                        "用户名:" },
                {
                        "" + PASSWORD_LABEL,
                        "口令:" },
                {
                        "" + SAVE_PASSWORD_LABEL,
                        "保存口令" },
                {
                        "" + SERVER_LABEL,
                        "服务器:" },
                {
                        "" + TITLE_LABEL,
                        "Oracle Sync Client" },
                {
                        "" + SYNC_BUTTON_LABEL,
                        "同步" },
                {
                        "" + CANCEL_BUTTON_LABEL,
                        "取消" },
                {
                        "" + SYNC_AGENT_MENU_ITEM,
                        "显示同步代理" },
                {
                        "" + SYNC_PROGRESS_BAR_LABEL,
                        "同步状态" },

                {
                        "" + PREPARE_STAGE,
                        "正在准备" },
                {
                        "" + SEND_STAGE,
                        "正在发送" },
                {
                        "" + RECEIVE_STAGE,
                        "正在接收" },
                {
                        "" + PROCESS_STAGE,
                        "正在处理" },
                {
                        "" + UNKNOWN_STAGE,
                        "未知阶段: " },

        };

        // The assignment stores a reference to the local array, not a copy, so m_contents and
        // _contents are the same object afterward. It runs only after every row above has been
        // built, so this constructor never leaves the inherited field pointing at a partly filled
        // table. To add a message, add a row above whose key comes from a constant in one of the
        // implemented interfaces. Placeholders must be numbered to match the arguments the raising
        // code supplies. The two title rows keep their English product text as it stands, unlike
        // the other labels.
        m_contents = _contents;
    }
}
