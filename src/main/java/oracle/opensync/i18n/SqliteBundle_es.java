/*
 * Holds the Spanish message texts for the SQLite error codes, each keyed by the string form of its
 * SqliteExceptionConstants value. The constructor builds the table and stores it in the inherited
 * m_contents field. The same fifteen codes appear in the same order as in the English bundle, and
 * the {n} argument indexes match it, so one set of arguments serves every language.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_es extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_es()
  {
    // Each entry is a two-element row, key then text. BLOBS_IN_PRIMARY_KEY given ("emp", "photo")
    // yields: Instantánea "emp", columna "photo": los blobs no están permitidos en la clave
    // primaria. INTERNAL_ERROR has no marker, so it uses no argument.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Se han recibido datos de registro de instantánea no válidos para la instantánea \"{0}\""},
      {"" + INVALID_COLUMN_DEFINITION,
       "Se ha recibido una definición de columna no válida para la instantánea \"{0}\""},
      {"" + INVALID_PK_DEFINITION,
       "Se ha recibido una definición de clave primaria no válida para la instantánea \"{0}\""},
      {"" + INVALID_STATE_COLUMN, 
       "Se han recibido datos de columna de ESTADO \"{0}\" no válidos para la instantánea \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "No se ha encontrado la instantánea con el ID {0}"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Instantánea \"{0}\", columna \"{1}\": los blobs no están permitidos en la clave primaria"},
      {"" + SNAP_IS_READONLY, 
       "No se pueden enviar cambios para la instantánea de sólo lectura \"{0}\""},
      {"" + SNAP_ID_EXISTS, 
       "Ya existe la instantánea con el ID {0}"},
      {"" + INVALID_INDEX_INFO, 
       "Se ha recibido una información de índice no válida para el índice \"{0}\""},
      {"" + SCRIPT_ERROR,
       "Se ha producido un error durante la ejecución del script \"{0}\", consulte la causa"},
      {"" + INTERNAL_ERROR, 
       "Se ha producido un error interno (es posible que en la causa encuentre más información)"},
      {"" + INVALID_SNAPSHOT_ID,
       "ID de instantánea {0} no válido para la instantánea \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Meta-instantánea duplicada: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "No se puede actualizar ni suprimir desde una instantánea de solo lectura \"{0}\" si no hay clave primaria"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
       "Instantánea \"{0}\": los blobs vacíos no están actualmente soportados"}
    };
    // Storing the array in the field that MessageBundle declares is what makes these texts part of
    // the bundle.
    m_contents = _contents;
  }

}
