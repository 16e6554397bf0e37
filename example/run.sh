#!/usr/bin/env bash
# Arranque del ejemplo: compila lo necesario, levanta el servidor stand-in de stubs/ y WildFly
# 24.0.1.Final (bajado por Maven a example/target/) con el WAR del ejemplo desplegado.
# Ctrl-C detiene ambos. Puerto del stand-in: PUERTO_STUB (8090 por defecto).
set -euo pipefail
cd "$(dirname "$0")/.."
PUERTO_STUB=${PUERTO_STUB:-8090}
WILDFLY=example/target/wildfly-24.0.1.Final

mvn -B -ntp -q -f stubs/pom.xml install
mvn -B -ntp -q install -DskipTests
mvn -B -ntp -q -f example/pom.xml package
cp example/target/ejemplo.war "$WILDFLY/standalone/deployments/"

java -jar stubs/server/target/stub-server.jar "$PUERTO_STUB" stubs/billers.properties &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT

URL=http://127.0.0.1:$PUERTO_STUB/
"$WILDFLY/bin/standalone.sh" -Durl.servicio.biller="$URL" -Durl.servicio.conectores="$URL"
