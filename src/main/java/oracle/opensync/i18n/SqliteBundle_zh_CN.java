package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/** SQLite plugin message bundle for Chinese language
 */
public class SqliteBundle_zh_CN extends MessageBundle
    implements SqliteExceptionConstants
{

    public SqliteBundle_zh_CN()
    {
        String contents[][] = {
            { "-13001", "收到快照 \"{0}\" 的无效快照记录数据" },
            { "-13002", "收到快照 \"{0}\" 的无效列定义" },
            { "-13003", "收到快照 \"{0}\" 的无效主键定义" },
            { "-13004", "快照 \"{1}\" 的 STATE 列数据 \"{0}\" 无效" },

            { "-13006", "找不到 ID 为 {0} 的快照" },
            { "-13007", "快照 \"{0}\", 列 \"{1}\": 主键中不允许使用 Blob" },
            { "-13008", "无法发送对只读快照 \"{0}\" 的更改" },
            { "-13009", "ID 为 {0} 的快照已存在" },

            { "-13010", "收到索引 \"{0}\" 的无效索引信息" },
            { "-13011", "执行脚本 \"{0}\" 期间出错, 请查看原因" },
            { "-13013", "出现内部错误 (原因可能包含更多信息)" },

            { "-13014", "快照 \"{1}\" 的快照 ID {0} 无效" },
            { "-13020", "元快照重复: \"{0}\"" },
            { "-13021", "无法从不带主键的只读快照 \"{0}\" 更新或删除" },
            { "-13022", "快照 \"{0}\": 当前不支持空 Blob" }
        };
        m_contents = contents;
    }
}
