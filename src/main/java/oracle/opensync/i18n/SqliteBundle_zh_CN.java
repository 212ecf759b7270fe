/*
 * Supplies Simplified Chinese message templates for the SQLite plugin's exception codes, as rows
 * that pair each code, turned into a string, with a template whose {0} and {1} placeholders take
 * the exception's arguments.
 */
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
        // Each row is {key, template}, with the key built from the int code by string
        // concatenation; some templates, such as the STATE column one, put {1} before {0}.
        String contents[][] = {
            { "" + INVALID_RECORD, "收到快照 \"{0}\" 的无效快照记录数据" },
            { "" + INVALID_COLUMN_DEFINITION, "收到快照 \"{0}\" 的无效列定义" },
            { "" + INVALID_PK_DEFINITION, "收到快照 \"{0}\" 的无效主键定义" },
            { "" + INVALID_STATE_COLUMN, "快照 \"{1}\" 的 STATE 列数据 \"{0}\" 无效" },

            { "" + SNAP_ID_NOT_FOUND, "找不到 ID 为 {0} 的快照" },
            { "" + BLOBS_IN_PRIMARY_KEY, "快照 \"{0}\", 列 \"{1}\": 主键中不允许使用 Blob" },
            { "" + SNAP_IS_READONLY, "无法发送对只读快照 \"{0}\" 的更改" },
            { "" + SNAP_ID_EXISTS, "ID 为 {0} 的快照已存在" },

            { "" + INVALID_INDEX_INFO, "收到索引 \"{0}\" 的无效索引信息" },
            { "" + SCRIPT_ERROR, "执行脚本 \"{0}\" 期间出错, 请查看原因" },
            { "" + INTERNAL_ERROR, "出现内部错误 (原因可能包含更多信息)" },

            { "" + INVALID_SNAPSHOT_ID, "快照 \"{1}\" 的快照 ID {0} 无效" },
            { "" + DUPLICATE_META_SNAPSHOT, "元快照重复: \"{0}\"" },
            { "" + SNAP_IS_READONLY_NO_PK, "无法从不带主键的只读快照 \"{0}\" 更新或删除" },
            { "" + EMPTY_BLOBS_NOT_SUPPORTED, "快照 \"{0}\": 当前不支持空 Blob" }
        };
        m_contents = contents;
    }
}
