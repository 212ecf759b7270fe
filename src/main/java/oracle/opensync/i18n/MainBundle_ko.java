/*
 * Korean-language message table for the sync client. The class is a MessageBundle whose
 * constructor builds a two-column array: each key is the string form of a constant taken from the
 * seven implemented interfaces, and each value is the Korean text shown for it. The table is then
 * stored in the inherited m_contents field. The constants cover several groups: utility, XML, OSE
 * and background-agent errors, agent event messages, agent status and sync-state words, and UI
 * labels and commands. Many values hold numbered placeholders such as {0} and {1} that are filled
 * with arguments when a message is formatted.
 */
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
 * The class implements the constant interfaces only so that their names can be written unqualified
 * in the table below. Two of them, OSEExceptionConstants and BGMessageConstants, both define
 * INTERNAL_ERROR. A bare INTERNAL_ERROR would therefore be an ambiguous reference and fail to
 * compile, which is why those two entries name their interface explicitly. Any constant added
 * later that shares a name across these interfaces needs the same qualification.
 */
public class MainBundle_ko
    extends MessageBundle
    implements UtilExceptionConstants,
        XMLExceptionConstants, OSEExceptionConstants, BGExceptionConstants, BGMessageConstants,
        BGUIConstants, UIConstants {

    /**
     * The only constructor takes no arguments and builds the whole table on each call, so every
     * instance gets its own array. Nothing is loaded from files or resources; all text is fixed in
     * the source.
     */
    public MainBundle_ko() {
        String[][] _contents = {
            { "" + INVALID_BASE64_STRING , "부적합한 base64 문자열"},
            { "" + INVALID_ARGUMENTS , "\"{0}\"에 대해 부적합한 인수가 지정됨: {1}"},
            { "" + OPERATION_NOT_SUPPORTED , "{0}은(는) 지원되지 않습니다."},
            { "" + IO_CANCELED , "IO 작업이 취소되었습니다."},
            { "" + TRANSPORT_CALL_SEQUENCE , "전송 호출 \"{0}\"의 순서가 잘못되었습니다."},
            { "" + FILE_OPERATION_FAILED , "파일 작업 \"{0}\"이(가) \"{1}\"에서 실패했습니다."},
            { "" + LIMIT_OUTPUT_OVERRUN , "{0}바이트를 쓰려고 시도하는 중 제한을 초과했습니다."},
            { "" + DATABASE_OPERATION_FAILED , "데이터베이스 작업을 실패했습니다(원인 참조)."},
            { "" + DATABASE_ON_SDCARD_ONLY , "저장 카드가 가득 찼거나 데이터 생성 시 액세스할 수 없습니다."},
            { "" + ATTR_NOT_FOUND , "\"{1}\" 요소에서 \"{0}\" 속성을 찾을 수 없습니다."},
            { "" + END_ELEMENT_MISMATCH , "종료 요소 태그 \"{0}\"이(가) 시작 요소 태그 \"{1}\"과(와) 일치하지 않습니다."},
            { "" + UNEXPECTED_ELEMENT , "\"{0}\" 요소는 여기 대신 상위 \"{1}\" 아래에 있어야 합니다."},
            { "" + INVALID_ATTR_VAL , "\"{2}\" 요소의 \"{1}\" 속성에 대한 속성값 \"{0}\"이(가) 부적합합니다."},
            { "" + UNEXPECTED_TEXT , "\"{0}\" 요소에 예상치 않은 텍스트가 있습니다."},
            { "" + INVALID_ELEMENT , "이 문서에서 \"{0}\" 요소가 부적합합니다."},
            { "" + WRITER_CALL_SEQUENCE , "XML 쓰기 장치 호출 \"{0}\"의 순서가 잘못되었습니다."},
            { "" + UNINITIALIZED_WRITER_STREAM , "XML 쓰기 장치 출력 스트림이 초기화되지 않았습니다."},
            { "" + INVALID_TEXT , "\"{1}\" 요소에 부적합한 텍스트 \"{0}\"이(가) 있습니다."},
            { "" + PARSER_ERROR , "구문 분석기 오류입니다(원인 참조)."},
            { "" + CREATE_READER_ERROR , "XML 읽기 장치 생성을 실패했습니다(원인 참조)."},
            { "" + SYNC_CANCELED , "동기화가 취소되었습니다."},
            { "" + UNEXPECTED_OPCODE , "opcode ''{0}''이(가) 필요하지만 ''{1}''을(를) 수신했습니다."},
            { "" + DATABASE_NOT_FOUND , "\"{0}\" 데이터베이스를 찾을 수 없습니다."},
            { "" + USER_NOT_SPECIFIED , "사용자를 지정하지 않아 마지막 사용자가 저장되지 않았습니다."},
            { "" + PASSWORD_NOT_SPECIFIED , "비밀번호를 지정하지 않아 사용자 \"{0}\"의 비밀번호가 저장되지 않았습니다."},
            { "" + INVALID_DML_TYPE , "부적합한 레코드 DML 유형 {0}을(를) 수신했습니다."},
            { "" + INVALID_OPCODE , "부적합한 opcode ''{0}''을(를) 수신했습니다."},
            { "" + OPCODE_LENGTH_UNDERRUN , "opcode ''{1}''에 대해 {0}바이트를 읽지 않았습니다."},
            { "" + PLUGIN_EXCEPTION , "플러그인에서 예외 사항이 발생했습니다(원인 참조)."},
            { "" + INVALID_SYNC_DIRECTION , "부적합한 동기화 방향이 지정됨: {0}"},
            { "" + INVALID_TRANSPORT_TYPE , "부적합한 전송 유형이 지정됨: {0}"},
            { "" + PLUGIN_ID_NOT_FOUND , "ID가 {0}인 플러그인을 찾을 수 없습니다."},
            { "" + UNEXPECTED_BLOB_DATA , "BLOB을 지원하지 않는 플러그인에 대해 BLOB이 포함된 레코드를 수신했습니다."},
            { "" + PUBLICATION_NOT_FOUND , "\"{0}\" 등록을 찾을 수 없습니다."},
            { "" + SNAPSHOT_ID_NOT_FOUND , "ID가 {0}인 스냅샷을 찾을 수 없습니다."},
            { "" + SNAPSHOT_ID_EXISTS , "ID가 {0}인 스냅샷이 존재합니다."},
            { "" + OPCODE_OUT_OF_SEQUENCE , "현재 Opcode ''{0}''이(가) 필요하지 않습니다."},
            { "" + ENCRYPTION_ID_MISMATCH , "보낸 암호화 ID {0} + 1이(가) 수신한 {1}과(와) 일치하지 않습니다."},
            { "" + UNRECOGNIZED_DATA , "인식할 수 없는 데이터를 수신했습니다."},
            { "" + UNCOMPRESSED_DATA , "압축되지 않은 잘못된 데이터를 수신했습니다."},
            { "" + INVALID_HTTP_URL , "URL을 지정하지 않아 사용자 \"{0}\"의 URL이 저장되지 않았습니다."},
            { "" + INVALID_ENCRYPTION_TYPE , "부적합한 암호화 유형이 지정됨: {0}"},
            { "" + HTTP_RESPONSE , "HTTP 응답 실패: {0} {1}"},
            { "" + SERVER_ERROR , "서버 오류, ID = {0}: \"{1}\""},
            { "" + OSEExceptionConstants.INTERNAL_ERROR , "내부 오류가 발생했습니다(해당 절 참조)."},
            { "" + MISSING_DEFAULT_DATABASE , "\"{0}\" 스냅샷을 생성하는 데 필요한 기본 데이터베이스가 플러그인에서 누락되었습니다."},
            { "" + HTTP_TRANSPORT_ERROR , "HTTP 전송 오류가 발생했습니다(원인 참조)."},
            { "" + USER_TRANSPORT_ERROR , "사용자 전송 오류가 발생했습니다(원인 참조)."},
            { "" + PUBLICATION_ID_NOT_FOUND , "ID가 {0}인 등록을 찾을 수 없습니다."},
            { "" + PLUGIN_CLASS_NOT_FOUND , "플러그인 클래스 \"{0}\"을(를) 찾을 수 없습니다."},
            { "" + INVALID_PRIORITY , "부적합한 우선순위가 지정됨: {0}"},
            { "" + ERROR_RESUME_SEND , "데이터 전송 재개를 실패했습니다."},
            { "" + ERROR_RESUME_RECEIVE , "데이터 수신 재개를 실패했습니다."},
            { "" + PLUGIN_CLASS_INIT_FAILED , "플러그인 클래스 \"{0}\" 초기화를 실패했습니다."},
            { "" + EMPTY_PASSWORD , "비밀번호는 비워 둘 수 없습니다."},
            { "" + EMPTY_USER , "사용자 이름을 비워 둘 수 없습니다."},
            { "" + PUBLICATION_ID_MISMATCH , "ID가 {1}인 스냅샷의 등록 ID {0}이(가) 현재 트랜잭션의 등록 ID {2}과(와) 일치하지 않습니다."},
            { "" + INVALID_STRING_LENGTH , "opcode ''{1}''에서 부적합한 문자열 길이 {0}이(가) 수신되었습니다."},
            { "" + ERR_CREDENTIALS , "서버에서 인증서를 가져오는 데 실패했습니다. 현재 인증서가 부적합하거나 누락되었습니다."},
            { "" + CONNECTION_TO_SRV_FAILED , "\"{0}\"에서 서버에 접속하는 데 실패했습니다."},
            { "" + COMPOSE_FAILED , "\"{1}\" 데이터베이스에 대해 {0} 우선순위 구성을 실패했습니다(원인 참조)."},
            { "" + SYNC_FAILED , "\"{1}\" 등록에 대해 {0} 우선순위 동기화를 실패했습니다(원인 참조)."},
            { "" + APPLY_FAILED , "\"{0}\" 데이터베이스에 대해 적용을 실패했습니다(원인 참조)."},
            { "" + RULE_LOAD_FAILED , "\"{1}\" 등록에 대한 \"{0}\" 규칙을 로드할 수 없습니다(원인 참조)."},
            { "" + RULE_EVAL_FAILED , "\"{1}\" 등록에 대한 \"{0}\" 규칙 평가를 실패했습니다."},
            { "" + NET_MANAGER_ERROR , "네트워크 관리자 오류가 발생했습니다(원인 참조)."},
            { "" + POWER_MANAGER_ERROR , "전원 관리자 오류가 발생했습니다(원인 참조)."},
            { "" + BGMessageConstants.INTERNAL_ERROR , "내부 오류가 발생했습니다(원인에 추가 정보가 포함될 수 있음)."},
            { "" + PLAT_RULE_IN_NON_PLAT_DB , "비플랫폼 데이터베이스 \"{1}\"에서 플랫폼 규칙 \"{0}\"이(가) 발견되었습니다."},
            { "" + NET_AUTODIAL_FAILED , "전화 접속 설정을 실패했습니다(원인 참조)."},
            { "" + SERVER_NOTIFICATION_FAILED , "\"{1}\" 등록에 대해 {0} 우선순위의 서버 통지 처리를 실패했습니다(원인 참조)."},
            { "" + INVALID_SERVER_NOTIFICATION , "부적합한 서버 통지가 수신됨: \"{0}\""},
            { "" + OPERATION_NOT_ALLOWED , "동기화 에이전트가 \"{0}\" 상태이므로 작업이 허용되지 않습니다."},
            { "" + INVALID_RULE_TYPE , "부적합한 규칙 유형: \"{0}\""},
            { "" + INVALID_RULE_SUBTYPE , "부적합한 규칙 하위 유형: \"{1}\""},
            { "" + INVALID_RULE_CLASS , "부적합한 규칙 클래스: \"{0}\""},
            { "" + INVALID_RULE_SUBTYPE_TYPE , "규칙 유형 \"{1}\"의 규칙 하위 유형 \"{0}\"이(가) 부적합합니다."},
            { "" + INVALID_DATE_FORMAT , "부적합한 날짜 형식: \"{0}\""},
            { "" + INVALID_EVENT_SUBTYPE , "이벤트 규칙의 하위 유형 \"{0}\"이(가) 부적합합니다."},
            { "" + INVALID_COND_SUBTYPE , "조건 규칙의 하위 유형 \"{0}\"이(가) 부적합합니다."},
            { "" + INVALID_EVENT_TYPE , "이벤트 규칙의 \"{0}\" 유형이 부적합합니다."},
            { "" + INVALID_COND_TYPE , "조건 규칙의 \"{0}\" 유형이 부적합합니다."},
            { "" + SQL_RULE_MISSING_QUERY , "질의가 SQL 규칙에서 누락되었습니다."},
            { "" + DUPLICATE_PLATFORM_DB , "중복된 플랫폼 데이터베이스 발견: \"{0}\" 및 \"{1}\""},
            { "" + INVALID_WAIT_STATUS , "부적합한 대기 상태: {0}"},
            { "" + AGENT_DISABLED , "동기 에이전트가 사용 안함으로 설정되었기 때문에 시작할 수 없습니다."},
            { "" + NO_BG_PUBS , "클라이언트에서 등록이 사용으로 설정된 백그라운드 동기화를 찾을 수 없습니다."},
            { "" + RULE_EVAL_DB_LOCKED , "응용 프로그램에 의해 잠겨 있어서 \"{0}\" 데이터베이스에 대한 규칙 평가를 실패했습니다."},
            { "" + START_FAILED , "동기화 에이전트 시작을 실패했습니다(원인 참조)."},
            { "" + STOP_FAILED , "동기화 에이전트 정지를 실패했습니다(원인 참조)."},
            { "" + PAUSE_FAILED , "동기화 에이전트 일시 정지를 실패했습니다(원인 참조)."},
            { "" + RESUME_FAILED , "동기화 에이전트 재개를 실패했습니다(원인 참조)."},
            { "" + AGENT_DEFUNCT , "동기화 에이전트가 잘못된 내부 상태입니다. 오류 정보는 원인을 참조하십시오."},
            { "" + AGENT_STARTED, "동기 에이전트가 시작되었습니다."},
            { "" + AGENT_STOPPED, "동기 에이전트가 정지되었습니다."},
            { "" + AGENT_PAUSED, "동기 에이전트가 일시 정지되었습니다."},
            { "" + AGENT_RESUMED, "동기 에이전트가 재개되었습니다."},
            { "" + COMPOSE_STARTED, "\"{1}\" 데이터베이스에 대해 {0} 우선순위 구성이 시작되었습니다."},
            { "" + COMPOSE_FINISHED, "\"{1}\" 데이터베이스에 대해 {0} 우선순위 구성이 완료되었습니다."},
            { "" + SYNC_STARTED, "\"{1}\" 등록에 대해 {0} 우선순위 동기화가 시작되었습니다."},
            { "" + SYNC_FINISHED, "\"{1}\" 등록에 대해 {0} 우선순위 동기화가 완료되었습니다."},
            { "" + APPLY_STARTED, "\"{0}\" 데이터베이스에 대해 적용이 시작되었습니다."},
            { "" + APPLY_FINISHED, "\"{0}\" 데이터베이스에 대해 적용이 완료되었습니다."},
            { "" + SERVER_NOTIFICATION, "\"{1}\" 등록에 대해 {0} 우선순위의 서버 통지를 수신했습니다."},
            { "" + NETWORK_CHANGED, "네트워크가 \"{0}\"에서 \"{1}\"(으)로 변경되었습니다."},
            { "" + NETWORK_EVAL, "네트워크가 평가되었습니다. 이름: \"{0}\", 속도: {1}bps, 지연: {2}밀리초"},
            { "" + TRACE, "추적 메시지: {0}"}, {"" + NO_NETWORK, "네트워크 없음"},
            {"12015", "알 수 없음"},
            {"" + BATTERY_LOW, "배터리가 부족합니다({0}%)."}, {"" + MEMORY_LOW,
            "메모리가 부족합니다({0}바이트 사용 가능)."}, {"" + STATUS_STOPPED,
            "정지됨"}, {"" + STATUS_START_PENDING, "시작 보류 중"}, {"" + STATUS_RUNNING,
            "실행 중"}, {"" + STATUS_PAUSE_PENDING, "일시 정지 보류 중"}, {"" + STATUS_PAUSED,
            "일시 정지됨"}, {"" + STATUS_RESUME_PENDING, "재개 보류 중"}, {"" + STATUS_STOP_PENDING,
            "정지 보류 중"}, {"" + STATUS_DEFUNCT, "기능이 작동하지 않음"}, {"" + SYNC_STATE_IDLE,
            "유휴"}, {"" + SYNC_STATE_PREPARE, "준비"}, {"" + SYNC_STATE_SEND, "전송"}, {"" + SYNC_STATE_RECEIVE,
            "수신"}, {"" + SYNC_STATE_PROCESS, "처리"}, {"" + NONE, "없음"}, {"" + SUCCEEDED,
            "성공"}, {"" + FAILED, "실패"}, {"" + IN_PROGRESS, "진행 중"}, {"" + AGENT_STATUS_LABEL,
            "상태:"}, {"" + AGENT_DETAILS_TITLE, "동기화 에이전트 정보"}, {"" + SYNC_LABEL,
            "동기화:"}, {"" + DETAILS_BUTTON, "세부 정보"}, {"" + DATABASE_LABEL,
            "데이터베이스:"}, {"" + COMPOSE_LABEL, "작성:"}, {"" + APPLY_LABEL, "적용:"},
            {"" + REFRESH_COMMAND, "새로 고침"}, {"" + HIDE_COMMAND, "숨기기"}, {"" + PAUSE_COMMAND,
            "일시 정지"}, {"" + RESUME_COMMAND, "재개"}, {"" + STOP_COMMAND, "정지"}, {"" + AGENT_TITLE,
            "Oracle 동기화 에이전트"}, {"" + USER_NAME_LABEL, "사용자 이름:"}, {"" + PROC_ID_LABEL,
            "프로세스 ID:"}, {"" + NET_NAME_LABEL, "네트워크 이름:"}, {"" + NET_SPEED_LABEL,
            "네트워크 속도:"}, {"" + BAT_LIFE_LABEL, "배터리 전원:"}, {"" + BACK_BUTTON,
            "뒤로"}, {"" + SYNC_DETAILS_TITLE, "동기화 상태 세부 정보"}, {"" + STATE_LABEL,
            "상태:"}, {"" + START_TIME_LABEL, "시작 시간:"}, {"" + END_TIME_LABEL, "종료 시간:"},
            {"" + PRIO_LABEL, "우선순위:"}, {"" + SYNC_PUBS_LABEL, "동기화된 등록:"},
            {"" + ERROR_INFO_LABEL, "오류 정보:"}, {"" + COMPOSE_DETAILS_TITLE, "구성 상태 세부 정보"},
            {"" + APPLY_DETAILS_TITLE, "적용 상태 세부 정보"}, {"" + USERNAME_LABEL, "사용자 이름:"},
            {"" + PASSWORD_LABEL, "비밀번호:"}, {"" + SAVE_PASSWORD_LABEL, "비밀번호 저장"}, {"" + SERVER_LABEL,
            "서버:"}, {"" + TITLE_LABEL, "Oracle 동기화 클라이언트"}, {"" + SYNC_BUTTON_LABEL,
            "동기화"}, {"" + CANCEL_BUTTON_LABEL, "취소"}, {"" + SYNC_AGENT_MENU_ITEM,
            "동기화 에이전트 표시"}, {"" + SYNC_PROGRESS_BAR_LABEL, "동기화 상태"}, {"" + PREPARE_STAGE,
            "준비 중"}, {"" + SEND_STAGE, "전송 중"}, {"" + RECEIVE_STAGE, "수신 중"},
            {"" + PROCESS_STAGE, "처리 중"}, {"" + UNKNOWN_STAGE, "알 수 없는 단계: "}};
        // The assignment hands the finished table to the field inherited from MessageBundle by
        // reference; the array is not copied. Any later change to its rows is therefore seen
        // through the bundle. It must run last in the constructor so the field receives a fully
        // built table rather than the superclass's initial value.
        m_contents = _contents;
    }

}
