package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * Spanish translation of the SQLite messages. Codes must stay identical to the English table,
 * because the lookup is by the code string.
 */
public class SqliteBundle_es extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_es()
  {
    // Each row pairs a code with its pattern. The translated sentence may move the {n} markers,
    // but the numbers keep the English meaning: in -13014, {0} is the id and {1} is the snapshot
    // name.
    String _contents[][] =
    {
      {"-13001",
       "Se han recibido datos de registro de instantánea no válidos para la instantánea \"{0}\""},
      {"-13002",
       "Se ha recibido una definición de columna no válida para la instantánea \"{0}\""},
      {"-13003",
       "Se ha recibido una definición de clave primaria no válida para la instantánea \"{0}\""},
      {"-13004", 
       "Se han recibido datos de columna de ESTADO \"{0}\" no válidos para la instantánea \"{1}\""},
      {"-13006",
       "No se ha encontrado la instantánea con el ID {0}"},
      {"-13007",
       "Instantánea \"{0}\", columna \"{1}\": los blobs no están permitidos en la clave primaria"},
      {"-13008", 
       "No se pueden enviar cambios para la instantánea de sólo lectura \"{0}\""},
      {"-13009", 
       "Ya existe la instantánea con el ID {0}"},
      {"-13010", 
       "Se ha recibido una información de índice no válida para el índice \"{0}\""},
      {"-13011",
       "Se ha producido un error durante la ejecución del script \"{0}\", consulte la causa"},
      {"-13013", 
       "Se ha producido un error interno (es posible que en la causa encuentre más información)"},
      {"-13014",
       "ID de instantánea {0} no válido para la instantánea \"{1}\""},
      {"-13020",
       "Meta-instantánea duplicada: \"{0}\""},
      {"-13021", 
       "No se puede actualizar ni suprimir desde una instantánea de solo lectura \"{0}\" si no hay clave primaria"},
      {"-13022", 
       "Instantánea \"{0}\": los blobs vacíos no están actualmente soportados"}
    };
    // The table is set once in the constructor, and this class never changes it afterwards.
    m_contents = _contents;
  }

}
