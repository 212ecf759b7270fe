package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * Japanese translation of the SQLite messages. It has the same code set as the English table.
 */
public class SqliteBundle_ja extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_ja()
  {
    // Word order differs, so several rows name {1} before {0}; -13004 and -13014 do this. Keep the
    // numbers as they are, because the arguments arrive in the English order.
    String _contents[][] =
    {
      {"-13001",
       "スナップショット\"{0}\"について、無効なスナップショット・レコード・データを受信しました"},
      {"-13002",
       "スナップショット\"{0}\"について、無効な列定義を受信しました"},
      {"-13003",
       "スナップショット\"{0}\"について、無効な主キー定義を受信しました"},
      {"-13004", 
       "スナップショット\"{1}\"について、無効なSTATE列データ\"{0}\"を受信しました"},
      {"-13006",
       "IDが{0}のスナップショットは見つかりませんでした"},
      {"-13007",
       "スナップショット\"{0}\"、列\"{1}\": blobは主キーに使用できません"},
      {"-13008", 
       "読取り専用スナップショット\"{0}\"に対する変更は送信できません"},
      {"-13009", 
       "IDが{0}のスナップショットはすでに存在します"},
      {"-13010", 
       "索引\"{0}\"について受信した索引情報が無効です"},
      {"-13011",
       "スクリプト\"{0}\"の実行中にエラーが発生しました。原因を参照してください"},
      {"-13013", 
       "内部エラーが発生しました(詳細は原因を参照)"},
      {"-13014",
       "スナップショット\"{1}\"のスナップショットID {0}が無効です"},
      {"-13020",
       "重複するメタ・スナップショット: \"{0}\""},
      {"-13021", 
       "主キーのない読取り専用スナップショット\"{0}\"から更新または削除できません"},
      {"-13022", 
       "スナップショット\"{0}\": 空のblobは現在サポートされていません"}
    };
    // Stores the Japanese table in the base class.
    m_contents = _contents;
  }

}
