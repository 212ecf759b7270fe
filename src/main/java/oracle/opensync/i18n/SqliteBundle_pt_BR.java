package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * Brazilian Portuguese translation of the SQLite messages. It keeps the code set identical to the
 * English table, so every error has text in this locale.
 */
public class SqliteBundle_pt_BR extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_pt_BR()
  {
    // Each pattern must use the same {n} numbers as its English row. -13004 and -13014 each take
    // two arguments, {0} and {1}, which a translation must not renumber.
    String _contents[][] =
    {
      {"-13001",
       "Dados de registro de snapshot inválidos recebidos para o snapshot \"{0}\""},
      {"-13002",
       "Definição de coluna inválida recebida para o snapshot \"{0}\""},
      {"-13003",
       "Definição de chave primária inválida recebida para o snapshot \"{0}\""},
      {"-13004", 
       "Dados \"{0}\" da coluna STATE inválidos para o snapshot \"{1}\""},
      {"-13006",
       "Não foi possível localizar o snapshot com o id {0}"},
      {"-13007",
       "Snapshot \"{0}\", coluna \"{1}\": blobs não são permitidos na chave primária"},
      {"-13008", 
       "Não é possível enviar alterações para um snapshot \"{0}\" somente para leitura"},
      {"-13009", 
       "O snapshot com id {0} já existe"},
      {"-13010", 
       "Informações de índices inválidas recebidas para o índice \"{0}\""},
      {"-13011",
       "Ocorreu um erro durante a execução do script \"{0}\"; veja a causa"},
      {"-13013", 
       "Ocorreu um erro interno (a causa pode ter mais informações)"},
      {"-13014",
       "Id de snapshot {0} inválido para o snapshot \"{1}\""},
      {"-13020",
       "Snapshot de meta duplicado: \"{0}\""},
      {"-13021", 
       "Não é possível atualizar ou deletar o snapshot \"{0}\" somente para leitura sem uma chave primária."},
      {"-13022", 
       "Snapshot \"{0}\": blobs vazios não são suportados no momento"}
    };
    // The table is assigned once, replacing any content the base class held.
    m_contents = _contents;
  }

}
