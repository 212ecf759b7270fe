/*
 * Holds the Brazilian Portuguese message texts for the SQLite error codes and stores them in the
 * inherited m_contents field when constructed. The class name carries a country part as well as a
 * language part, unlike the other translations here. Keys, order and argument indexes match the
 * English bundle.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_pt_BR extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_pt_BR()
  {
    // SNAP_IS_READONLY takes only the snapshot name: with "emp" it reads: Não é possível enviar
    // alterações para um snapshot "emp" somente para leitura. Each row's first element must equal
    // the key used in the other locale tables, or this table gives no text for that code under the
    // shared key.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Dados de registro de snapshot inválidos recebidos para o snapshot \"{0}\""},
      {"" + INVALID_COLUMN_DEFINITION,
       "Definição de coluna inválida recebida para o snapshot \"{0}\""},
      {"" + INVALID_PK_DEFINITION,
       "Definição de chave primária inválida recebida para o snapshot \"{0}\""},
      {"" + INVALID_STATE_COLUMN, 
       "Dados \"{0}\" da coluna STATE inválidos para o snapshot \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "Não foi possível localizar o snapshot com o id {0}"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Snapshot \"{0}\", coluna \"{1}\": blobs não são permitidos na chave primária"},
      {"" + SNAP_IS_READONLY, 
       "Não é possível enviar alterações para um snapshot \"{0}\" somente para leitura"},
      {"" + SNAP_ID_EXISTS, 
       "O snapshot com id {0} já existe"},
      {"" + INVALID_INDEX_INFO, 
       "Informações de índices inválidas recebidas para o índice \"{0}\""},
      {"" + SCRIPT_ERROR,
       "Ocorreu um erro durante a execução do script \"{0}\"; veja a causa"},
      {"" + INTERNAL_ERROR, 
       "Ocorreu um erro interno (a causa pode ter mais informações)"},
      {"" + INVALID_SNAPSHOT_ID,
       "Id de snapshot {0} inválido para o snapshot \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Snapshot de meta duplicado: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "Não é possível atualizar ou deletar o snapshot \"{0}\" somente para leitura sem uma chave primária."},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
       "Snapshot \"{0}\": blobs vazios não são suportados no momento"}
    };
    // This assignment hands the finished rows to the field declared by MessageBundle.
    m_contents = _contents;
  }

}
