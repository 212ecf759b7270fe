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
* MainBundle for SyncClient/SyncAgent/Util/OSE exception codes, and UI labels.
*/
public class MainBundle_pt_BR extends MessageBundle implements
    UtilExceptionConstants,XMLExceptionConstants,
    OSEExceptionConstants,BGExceptionConstants,BGMessageConstants,BGUIConstants,UIConstants
{
   /**
    * Builds the Brazilian Portuguese table and hands it to the inherited m_contents field in one
    * step. Each instance builds its own array, so the table is rebuilt on every construction.
    */
   public MainBundle_pt_BR ()
   {
// Each row is a pair of a key and its localized text. The key is the numeric code written as a
// string, so callers must look it up by its decimal text and not by an int. Negative keys are the
// exception codes from the Util, XML, OSE and sync agent constant interfaces. Non-negative keys
// are agent messages, state names and UI labels. Placeholders such as {0} and {1} are filled by
// argument position, so a translation may move them within the sentence but must keep the same
// numbers the caller supplies. Some entries write a quote around an argument as two single quotes,
// ''{0}'', and others as an escaped double quote, \"{0}\". Keep that form when editing, because
// the two are written differently in the pattern. Row order has no meaning beyond what the
// inherited lookup gives it. The same key can appear more than once, as with 12014 and 12500
// through 12504, so changing one such row may not change what is shown. A new code needs a row
// here and in every other locale's bundle.
String[][] _contents =
{
  { "-10002"                                        , "String base64 inválida" },
  { "-10003"                                        , "Argumentos inválidos especificados para a função \"{0}\": {1}" },
  { "-10005"                                        , "{0} não é suportado" },
  { "-10101"                                        , "A operação de E/S foi cancelada" },
  { "-10102"                                        , "A chamada de transporte \"{0}\" está fora da sequência" },
  { "-10110"                                        , "A operação de arquivo \"{0}\" falhou em \"{1}\"." },
  { "-10111"                                        , "Tentando gravar {0} além do limite" },
  { "-10112"                                        , "Falha na operação do banco de dados; veja a causa" },
  { "-10113"                                        , "O cartão de armazenamento está cheio ou não está acessível para a criação do banco de dados" },
  { "-10200"                                        , "Não foi possível localizar o atributo \"{0}\" no elemento \"{1}\"" },
  { "-10206"                                        , "A tag de elemento final \"{0}\" não coincide com a tag de elemento inicial \"{1}\"" },
  { "-10210"                                        , "O elemento \"{0}\" não é esperado aqui; ele deve estar abaixo do pai \"{0}\"" },
  { "-10220"                                        , "Valor de atributo \"{0}\" inválido para o atributo \"{1}\" do elemento \"{2}\"" },
  { "-10221"                                        , "Texto inesperado no elemento \"{0}\"" },
  { "-10222"                                        , "O elemento \"{0}\" é inválido neste documento" },
  { "-10223"                                        , "A chamada \"{0}\" do Gravador de XML está fora de sequência" },
  { "-10224"                                        , "O fluxo de saída do Gravador de XML não está inicializado" },
  { "-10225"                                        , "Texto \"{0}\" inválido no elemento \"{1}\"" },
  { "-10226"                                        , "Erro do parser; veja a causa" },
  { "-10227"                                        , "Falha ao criar o leitor de XML; veja a causa" },
  { "-12000"                                        , "A sincronização foi cancelada" },
  { "-12001"                                        , "Esperava opcode ''{0}''; recebeu ''{1}''" },
  { "-12002"                                        , "Não foi possível localizar o banco de dados \"{0}\"" },
  { "-12003"                                        , "O usuário não foi especificado e o último usuário não foi salvo" },
  { "-12004"                                        , "A senha não foi especificada e não foi salva para o usuário \"{0}\"" },
  { "-12005"                                        , "Tipo de DML {0} de registro inválido recebido" },
  { "-12006"                                        , "Opcode ''{0}'' inválido recebido" },
  { "-12008"                                        , "{0} bytes para opcode ''{1}'' não foram lidos" },
  { "-12011"                                        , "O plug-in lançou uma exceção; veja a causa" },
  { "-12012"                                        , "Direção de sincronização especificada inválida: {0}" },
  { "-12016"                                        , "Tipo de transporte especificado inválido: {0}" },
  { "-12017"                                        , "Não foi possível encontrar um plug-in com id {0}" },
  { "-12018"                                        , "Recebeu um registro com blobs para um plug-in que não suporta blobs" },
  { "-12019"                                        , "Não foi possível localizar a publicação \"{0}\"" },
  { "-12021"                                        , "Não foi possível localizar o snapshot com o id {0}" },
  { "-12023"                                        , "O snapshot com id {0} já existe" },
  { "-12024"                                        , "O Opcode ''{0}'' não era esperado neste momento" },
  { "-12030"                                        , "O id de criptografia {0} + 1enviado não corresponde ao {1} recebido" },
  { "-12031"                                        , "Dados não reconhecidos recebidos" },
  { "-12032"                                        , "Recebeu dados não compactados incorretos" },
  { "-12033"                                        , "O URL não foi especificado e não foi salvo para o usuário \"{0}\"" },
  { "-12034"                                        , "Tipo de criptografia inválida especificada: {0}" },
  { "-12035"                                        , "Resposta http sem sucesso: {0} {1}" },
  { "-12038"                                        , "Erro do servidor, id = {0}: \"{1}\"" },
  { "-12039"                                        , "Ocorreu um erro interno (veja a causa)" },
  { "-12040"                                        , "O plug-in não possui o banco de dados default necessário para criar o snapshot \"{0}\"" },
  { "-12041"                                        , "Ocorreu um erro no Transporte Http (veja a causa)" },
  { "-12042"                                        , "Ocorreu um erro no Transporte de Usuários (veja a causa)" },
  { "-12043"                                        , "Não foi possível localizar a publicação com id {0}" },
  { "-12044"                                        , "Não foi possível localizar a classe \"{0}\" do plug-in" },
  { "-12047"                                        , "Prioridade inválida especificada: {0}" },
  { "-12048"                                        , "Falha ao retomar o envio de dados" },
  { "-12049"                                        , "Falha ao retomar o recebimento de dados" },
  { "-12100"                                        , "Falha ao inicializar a classe \"{0}\" do plug-in" },
  { "-12101"                                        , "Senha em branco não permitida" },
  { "-12105"                                        , "O nome do usuário não pode ficar em branco" },
  { "-12102"                                        , "O id {0} da publicação para o snapshot com o id {1} não corresponde ao id {2} da publicação na transação atual" },
  { "-12103"                                        , "Tamanho de string {0} inválido recebido no opcode ''{1}''" },
  { "-12104"                                        , "Falha ao obter credenciais do servidor (as credenciais atuais são inválidas ou não foram encontradas)" },
  { "-12106"                                        , "Falha ao estabelecer conexão com o servidor em \"{0}\"" },
  { "-12500"                                        , "A composição da prioridade {0} falhou para o banco de dados \"{1}\" (veja a causa)" },
  { "-12501"                                        , "A sincronização da prioridade {0} falhou para as publicações \"{1}\" (veja a causa)" },
  { "-12502"                                        , "A aplicação falhou para o banco de dados \"{0}\" (veja a causa)" },
  { "-12503"                                        , "Não foi possível carregar a regra \"{0}\" para a publicação \"{1}\" (veja a causa)" },
  { "-12504"                                        , "Falha ao avaliar regra \"{0}\" para a publicação \"{1}\"" },
  { "-12505"                                        , "Ocorreu um erro no gerenciador de rede (veja a causa)" },
  { "-12506"                                        , "Ocorreu um erro no gerenciador de energia (veja a causa)" },
  { "-12507"                                        , "Ocorreu um erro interno (a causa pode ter mais informações)" },
  { "-12508"                                        , "Regra de plataforma \"{0}\" encontrada no banco de dados \"{1}\" que não é de plataforma" },
  { "-12509"                                        , "Falha ao estabelecer conexão de discagem (veja a causa)" },
  { "-12510"                                        , "Falha ao processar a notificação de prioridade {0} do servidor para a publicação \"{1}\" (veja a causa)" },
  { "-12513"                                        , "Notificação do servidor inválida recebida: \"{0}\"" },
  { "-12516"                                        , "A operação não é permitida porque o agente de configuração está no estado \"{0}\"" },
  { "-12518"                                        , "Tipo de regra inválido: \"{0}\"" },
  { "-12519"                                        , "Subtipo de regra inválido: \"{1}\"" },
  { "-12520"                                        , "Classe de regra inválida: \"{0}\"" },
  { "-12521"                                        , "Subtipo de regra \"{0}\" inválido para o tipo de regra \"{1}\"" },
  { "-12522"                                        , "Formato de data inválido: \"{0}\"" },
  { "-12523"                                        , "Subtipo \"{0}\" inválido para uma regra de evento" },
  { "-12524"                                        , "Subtipo \"{0}\" inválido para uma regra de condição" },
  { "-12525"                                        , "Tipo \"{0}\" inválido para uma regra de evento" },
  { "-12526"                                        , "Tipo \"{0}\" inválido para uma regra de condição" },
  { "-12527"                                        , "Consulta não encontrada para uma regra SQL" },
  { "-12528"                                        , "Bancos de dados de plataforma duplicados encontrados: \"{0}\" e \"{1}\"" },
  { "-12533"                                        , "Status inválido para aguardar: {0}" },
  { "-12539"                                        , "Não é possível iniciar o agente de sincronização porque ele foi desativado" },
  { "-12540"                                        , "Nenhuma publicação ativada de sincronização em segundo plano foi encontrada no cliente" },
  { "-12541"                                        , "Falha ao avaliar regras para o banco de dados \"{0}\" porque elas estão bloqueadas por uma aplicação"},
  { "-12543"                                        , "Falha ao iniciar o agente de sincronização; veja a causa"},
  { "-12544"                                        , "Falha ao interromper o agente de sincronização; veja a causa"},
  { "-12545"                                        , "Falha ao pausar o agente de sincronização; veja a causa"},
  { "-12546"                                        , "Falha ao retomar agente de sincronização; veja a causa"},
  { "-12547"                                        , "O agente de sincronização está em um estado interno ruim; para obter informações sobre o erro, veja a causa"},
  { "12000"                                         , "O agente de sincronização foi iniciado" },
  { "12001"                                         , "O agente de sincronização foi interrompido" },
  { "12002"                                         , "O agente de sincronização foi pausado" },
  { "12003"                                         , "O agente de sincronização foi retomado" },
  { "12004"                                         , "A composição da prioridade {0} foi iniciada para o banco de dados \"{1}\"" },
  { "12005"                                         , "A composição da prioridade {0} foi concluída para o banco de dados \"{1}\"" },
  { "12006"                                         , "A sincronização da prioridade {0} foi iniciada para as publicações \"{1}\"" },
  { "12007"                                         , "A sincronização da prioridade {0} foi concluída para as publicações \"{1}\"" },
  { "12008"                                         , "A aplicação foi iniciada para o banco de dados \"{0}\"" },
  { "12009"                                         , "A aplicação foi concluída para o banco de dados \"{0}\"" },
  { "12010"                                         , "A notificação do servidor da prioridade {0} foi recebida para a publicação \"{1}\"" },
  { "12011"                                         , "A rede mudou de \"{0}\" para \"{1}\"" },
  { "12013"                                         , "Rede avaliada, nome: \"{0}\"; velocidade: {1} bps; atraso: {2} ms" },
  { "12014"                                         , "Mensagem de rastreamento: {0}" },
  { "12012"                                         , "Sem rede" },
  { "12014"                                         , "Desconhecido" },
  { "12200"                                         , "A carga da bateria está baixa ({0} %)" },
  { "12201"                                         , "A memória está baixa ({0} bytes disponíveis)" },
  { "12400"                                         , "Interrompido" },
  { "12401"                                         , "Início Pendente" },
  { "12402"                                         , "Em execução" },
  { "12403"                                         , "Pausa pendente" },
  { "12404"                                         , "Pausado" },
  { "12405"                                         , "Retomar Pendente" },
  { "12406"                                         , "Interrupção Pendente" },
  { "12407"                                         , "Anterior" },
  { "12500"                                         , "Inativo" },
  { "12501"                                         , "Preparar" },
  { "12502"                                         , "Enviar" },
  { "12503"                                         , "Receber" },
  { "12504"                                         , "Processar" },
  { "12600"                                         , "Nenhum" },
  { "12601"                                         , "Bem-sucedido" },
  { "12602"                                         , "Falhou" },
  { "12603"                                         , "Em Andamento" },
  { "12604"                                         , "Status:" },
  { "12605"                                         , "Informações do Agente de Sincronização" },
  { "12606"                                         , "Sincronizar:" },
  { "12607"                                         , "Detalhes" },
  { "12608"                                         , "Banco de Dados:" },
  { "12609"                                         , "Compor:" },
  { "12610"                                         , "Aplicar:" },
  { "12611"                                         , "Atualizar" },
  { "12612"                                         , "Ocultar" },
  { "12613"                                         , "Pausar" },
  { "12614"                                         , "Retomar" },
  { "12615"                                         , "Interromper" },
  { "12616"                                         , "Oracle Sync Agent" },
  { "12617"                                         ,	"Nome do Usuário:" },
  { "12618"                                         ,	"Id do Processo:" },
  { "12619"                                         ,	"Nome da Rede:" },
  { "12620"                                         ,	"Velocidade da Rede:" },
  { "12621"                                         ,	"Carga da Bateria:" },
  { "12622"                                         , "Voltar" },
  { "12623"                                         , "Detalhes do Status de Sincronização" },
  { "12624"                                         ,	"Estado:" },
  { "12625"                                         , "Horário de Início:" },
  { "12626"                                         , "Horário de Término:" },
  { "12627"                                         , "Prioridade:" },
  { "12628"                                         , "Publicações Sincronizadas:" },
  { "12629"                                         , "Informações sobre o Erro:" },
  { "12630"                                         , "Detalhes do Status da Composição" },
  { "12631"                                         , "Detalhes de Status da Aplicação" },
  { "13000"                                         , "Nome do Usuário:" },
  { "13001"                                         , "Senha:" },
  { "13002"                                         , "Salvar Senha" },
  { "13003"                                         , "Servidor:" },
  { "13004"                                         , "Oracle Sync Client" },
  { "13005"                                         , "Sincronizar" },
  { "13007"                                         , "Cancelar" },
  { "13008"                                         , "Mostrar Agente de Sincronização" },
  { "13006"                                         , "Status de Sincronização" },
  { "13020"                                         , "Preparando" },
  { "13021"                                         , "Enviando" },
  { "13022"                                         , "Receiving" },
  { "13023"                                         , "Processando" },
  { "13024"                                         , "Estágio desconhecido: " },
};
      // Hands the finished table to the inherited m_contents field, and this is the constructor's
      // only effect. It must come after the array is complete, since the base class reads the
      // table only through this field.
      m_contents = _contents;
   }
} /* end class MainBundle_pt_BR */
