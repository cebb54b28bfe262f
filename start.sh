#!/usr/bin/env bash
# Starts the game server stand-in on 127.0.0.1:8080, then the game in MicroEmulator's window.
set -e
cd "$(dirname "$0")"
java stubs/GameServer.java 8080 &
server=$!
trap 'kill $server' EXIT
mvn -B -q compile exec:exec
