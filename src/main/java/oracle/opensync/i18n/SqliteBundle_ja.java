/*
 * Holds the Japanese message texts for the SQLite error codes, using the same fifteen keys in the
 * same order as the English bundle. The constructor stores the table in the inherited m_contents
 * field.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_ja extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_ja()
  {
    // Because the markers are indexed, a text may reorder its arguments. INVALID_STATE_COLUMN
    // shows {1}, the snapshot name, before {0}, the data value, so ("Q", "emp") puts "emp" first;
    // INVALID_SNAPSHOT_ID is reordered in the same way. Callers still pass the arguments in the
    // English order.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "スナップショット\"{0}\"について、無効なスナップショット・レコード・データを受信しました"},
      {"" + INVALID_COLUMN_DEFINITION,
       "スナップショット\"{0}\"について、無効な列定義を受信しました"},
      {"" + INVALID_PK_DEFINITION,
       "スナップショット\"{0}\"について、無効な主キー定義を受信しました"},
      {"" + INVALID_STATE_COLUMN, 
       "スナップショット\"{1}\"について、無効なSTATE列データ\"{0}\"を受信しました"},
      {"" + SNAP_ID_NOT_FOUND,
       "IDが{0}のスナップショットは見つかりませんでした"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "スナップショット\"{0}\"、列\"{1}\": blobは主キーに使用できません"},
      {"" + SNAP_IS_READONLY, 
       "読取り専用スナップショット\"{0}\"に対する変更は送信できません"},
      {"" + SNAP_ID_EXISTS, 
       "IDが{0}のスナップショットはすでに存在します"},
      {"" + INVALID_INDEX_INFO, 
       "索引\"{0}\"について受信した索引情報が無効です"},
      {"" + SCRIPT_ERROR,
       "スクリプト\"{0}\"の実行中にエラーが発生しました。原因を参照してください"},
      {"" + INTERNAL_ERROR, 
       "内部エラーが発生しました(詳細は原因を参照)"},
      {"" + INVALID_SNAPSHOT_ID,
       "スナップショット\"{1}\"のスナップショットID {0}が無効です"},
      {"" + DUPLICATE_META_SNAPSHOT,
       "重複するメタ・スナップショット: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "主キーのない読取り専用スナップショット\"{0}\"から更新または削除できません"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
       "スナップショット\"{0}\": 空のblobは現在サポートされていません"}
    };
    // The rows reach MessageBundle only through this field.
    m_contents = _contents;
  }

}
