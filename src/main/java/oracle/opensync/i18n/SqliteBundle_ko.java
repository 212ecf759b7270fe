/*
 * Holds the Korean message texts for the SQLite error codes, keyed like the English bundle by the
 * string form of each SqliteExceptionConstants value. The constructor stores the table in the
 * inherited m_contents field.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_ko extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_ko()
  {
    // Korean word order puts the snapshot name first in two entries. INVALID_SNAPSHOT_ID given
    // ("42", "emp") reads: "emp" 스냅샷에 대한 스냅샷 ID 42이(가) 부적합합니다. INVALID_STATE_COLUMN also places
    // {1} ahead of {0}, while the argument order stays that of the English texts.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "\"{0}\" 스냅샷에 대해 부적합한 스냅샷 레코드 데이터가 수신되었습니다."},
      {"" + INVALID_COLUMN_DEFINITION,
       "\"{0}\" 스냅샷에 대해 부적합한 열 정의가 수신되었습니다."},
      {"" + INVALID_PK_DEFINITION,
       "\"{0}\" 스냅샷에 대해 부적합한 기본 키 정의가 수신되었습니다."},
      {"" + INVALID_STATE_COLUMN, 
       "\"{1}\" 스냅샷의 STATE 열 데이터 \"{0}\"이(가) 부적합합니다."},
      {"" + SNAP_ID_NOT_FOUND,
       "ID가 {0}인 스냅샷을 찾을 수 없습니다."},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "스냅샷 \"{0}\", 열 \"{1}\": 기본 키에는 BLOB을 사용할 수 없습니다."},
      {"" + SNAP_IS_READONLY, 
       "읽기 전용 스냅샷 \"{0}\"에 대한 변경 사항을 전송할 수 없습니다."},
      {"" + SNAP_ID_EXISTS, 
       "ID가 {0}인 스냅샷이 존재합니다."},
      {"" + INVALID_INDEX_INFO, 
       "\"{0}\" 인덱스에 대한 부적합한 인덱스 정보가 수신되었습니다."},
      {"" + SCRIPT_ERROR,
       "\"{0}\" 스크립트 실행 중 오류가 발생했습니다(원인 참조)."},
      {"" + INTERNAL_ERROR, 
       "내부 오류가 발생했습니다(원인에 추가 정보가 포함될 수 있음)."},
      {"" + INVALID_SNAPSHOT_ID,
       "\"{1}\" 스냅샷에 대한 스냅샷 ID {0}이(가) 부적합합니다."},
      {"" + DUPLICATE_META_SNAPSHOT,
       "중복 메타 스냅샷: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "기본 키가 없는 읽기 전용 스냅샷 \"{0}\"에서 업데이트 또는 삭제할 수 없습니다."},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
       "\"{0}\" 스냅샷: 빈 BLOB은 현재 지원되지 않습니다."}
    };
    // Without this assignment the table stays local to the constructor.
    m_contents = _contents;
  }

}
